/*
 * Serves as a base fragment that other screens extend: it registers as an Observer with an empty
 * update, wraps activity launches so each gets the same right-slide transition, and builds an
 * empty-state view for lists. The lifecycle overrides only forward to the superclass, so
 * subclasses can override them and still call super. Every launch helper funnels into
 * startActivity(Intent), which is where the transition is applied.
 */
package com.torvarix.gingerpower.ui.fragmentChild;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;

import java.util.Observable;
import java.util.Observer;

public class FragmentBase extends Fragment implements Observer {
    protected RelativeLayout rl_progressBar;
    @Override
    public void update(Observable o, Object arg) {
        // 子类实现更新内容的方法
    }





    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Launches the given activity class with no extras; does nothing while the fragment has no
     * host activity, since the Intent needs it as its context.
     */
    public void startActivity(Class<?> claxx) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), claxx));
        }
    }
    public void startActivity(Class<?> claxx, String key, int value) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), claxx);
            intent.putExtra(key, value);
            startActivity(intent);
        }
    }

    public void startActivity(Class<?> claxx, String key, String value) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), claxx);
            intent.putExtra(key, value);
            startActivity(intent);
        }
    }

    /**
     * Every helper above ends here, so the right-in/right-out animation applies to all of them;
     * overridePendingTransition has to follow startActivity to affect that launch.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }
    /**
     * 为Recyclerview创建空状态
     *
     * @param resId   显示的图片id
     * @param message 显示的信息
     * @return 空状态view
     */
    protected View getEmptyView(int resId, String message) {
        // Inflated without a parent, so the caller decides where the view goes; the image is set
        // as a background, not as the image source.
        LinearLayout emptyView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
        ImageView imageView = emptyView.findViewById(R.id.img_empty);
        imageView.setBackgroundResource(resId);
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        textView.setText(message);
        return emptyView;
    }

    public boolean onBackPressed() {
        return false;
    }
}
