/*
 * One page of the image browser: it takes an image URL from its arguments, loads it with Glide
 * into a PhotoView, and closes the whole browser when the image is tapped. The URL is read in
 * onCreate, while view work waits for onActivityCreated, when getView() is available.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.views.photoview.PhotoView;

/**
 * 详情界面滑动显示大图片界面
 */
public class ImageBrowserFragment extends Fragment implements View.OnClickListener {

    private String url;
    private ImageBrowserActivity mActivity;
    private PhotoView mPhotoView;
    private ProgressBar mProgressBar;


    /**
     * 详情页面显示大图
     */
    public static ImageBrowserFragment newInstance(String imgUrl, int position) {

        final ImageBrowserFragment f = new ImageBrowserFragment();
        final Bundle args = new Bundle();
        // Only the URL is put in the arguments, so it is restored if the pager rebuilds this
        // fragment.
        args.putString("url", imgUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave url null.
        url = getArguments() != null ? getArguments().getString("url") : null;


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means only an ImageBrowserActivity can host this fragment; any other host
        // throws ClassCastException here.
        mActivity = (ImageBrowserActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_browser, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPhotoView = getView().findViewById(R.id.mPhotoView);
        mProgressBar = getView().findViewById(R.id.mProgressBar);
        mPhotoView.enable();
        //点击关闭当前的显示的详情
        mPhotoView.setOnClickListener(this);
        //显示大图
        Glide.with(this).load(url).into(mPhotoView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPhotoView:
                if (mActivity != null) {
                    // Closes the hosting activity, not just this page.
                    mActivity.finish();
                }
                break;
        }
    }
}
