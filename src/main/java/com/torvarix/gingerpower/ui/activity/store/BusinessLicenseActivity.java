/*
 * Hosts two business-license pages in a swipe pager driven by a two-tab bar, and routes photos
 * picked through dialogs back to the page that asked for them. A page calls selectPhoto or
 * selectYingyezhizhao with its target ImageView and its page index. The activity stores these in
 * fields, shows a dialog, and keeps the dialog's AlbumUtils so onActivityResult can forward
 * results to it. When the dialog reports a Uri, the file is decoded into the stored view, and the
 * path plus Uri go to fragment01 or fragment02 by index.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.ui.activity.store.fragment.BusinessLicenseFragment;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.BusinessLicenseDialog;
import com.torvarix.gingerpower.views.CustomViewPager;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;

public class BusinessLicenseActivity extends BaseActivity {

    private CommonTabLayout mTabLayout;
    /**
     * Tab titles; their count also fixes the page count returned by ContentFragments.getCount.
     */
    private String[] TITLE = { "企业认证", "个体工商户" };
    private Titlebar mTitleBar;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CustomViewPager mViewPager;
    /**
     * Type handed to each page's newInstance by position, so page 0 gets 0 and page 1 gets 1.
     */
    private  int[] TYPE = { 0, 1 };
    /**
     * Helper of the most recently shown dialog; it stays null until a dialog has been shown, which
     * onActivityResult checks.
     */
    private AlbumUtils albumUtils;
    /**
     * Assigned only when the pager calls ContentFragments.getItem to create a page; the dialog
     * callbacks read these fields to deliver picked files.
     */
    private BusinessLicenseFragment fragment01, fragment02;
    public ImageView iv_idcard_front;
    public ImageView iv_yingyezhizhao;
    /**
     * Page that started the current pick: 0 routes results to fragment01, and any other value
     * routes them to fragment02.
     */
    public int selectIndex;
    /**
     * Any value other than 0 is handled as the back side.
     */
    public int Flag; //0正面  1 反面

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_license);
        initView();
    }

    private void initView() {
        mTabLayout = findViewById(R.id.mTablayout);
        mTitleBar = findViewById(R.id.mTitleBar);
        // The back button hides the soft keyboard before finishing, so it does not stay open over
        // the previous screen.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                KeyboardUtils.hideSoftInput(BusinessLicenseActivity.this);
                finish();

            }
        });
        for (int i = 0; i < TITLE.length; i++) {
            mTabEntities.add(new TabEntity(TITLE[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mViewPager = findViewById(R.id.mViewPager);
        mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
        // Selecting a tab moves the pager to the same index; reselecting a tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);

            }
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers results that arrive before any dialog has been shown in this
        // activity instance.
        if (albumUtils != null) {
            albumUtils.attachToActivityForResult(requestCode, resultCode, data);
        }

    }

    /**
     * The view, page index and side are stored in fields before the dialog opens because the
     * callback reads the fields, not the parameters, so a later call redirects a pending result to
     * the newest request. Example: selectPhoto(view, 1, 0) decodes the picked file into view and
     * calls fragment02.setIv_idcard_front.
     */
    public void selectPhoto(final ImageView iv_idcard_front,final int selectIndex, final int flag) {
        this.iv_idcard_front=iv_idcard_front;
        this.selectIndex=selectIndex;
        this.Flag=flag;
        AlbumDialog dialog = new AlbumDialog(this, new AlbumDialog.AlbumListener() {
            @Override
            public void getPhotoUri(Uri uri) {
                // Decodes the file at the Uri's path into the stored view, then hands the same
                // path and Uri to the owning page.
                BusinessLicenseActivity.this.iv_idcard_front.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
                if (BusinessLicenseActivity.this.selectIndex == 0) {
                    if (Flag == 0) {
                        fragment01.setIv_idcard_front(uri.getPath(), uri);
                    } else {
                        fragment01.setIv_idcard_back(uri.getPath(), uri);
                    }
                } else {
                    if (Flag == 0) {
                        fragment02.setIv_idcard_front(uri.getPath(), uri);
                    } else {
                        fragment02.setIv_idcard_back(uri.getPath(), uri);
                    }
                }
            }
        });

        dialog.show(Gravity.BOTTOM);
        // Taken after show and replacing any earlier helper, so only this dialog receives later
        // activity results.
        albumUtils = dialog.getAlbumUtils();
    }

    /**
     * Same flow as selectPhoto for the business-license image, without a side flag and with a
     * centered dialog.
     */
    public void selectYingyezhizhao(final ImageView iv_yingyezhizhao, final int selectIndex) {
        this.iv_yingyezhizhao=iv_yingyezhizhao;
        this.selectIndex=selectIndex;
        BusinessLicenseDialog dialog = new BusinessLicenseDialog(this, new BusinessLicenseDialog.AlbumListener() {
            @Override
            public void getPhotoUri(Uri uri) {
                BusinessLicenseActivity.this.iv_yingyezhizhao.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
                if (BusinessLicenseActivity.this.selectIndex == 0) {
                    fragment01.setYingyeZhizhao(uri.getPath(),uri);
                } else {
                    fragment02.setYingyeZhizhao(uri.getPath(),uri);
                }
            }
        });

        dialog.show(Gravity.CENTER);
        albumUtils = dialog.getAlbumUtils();
    }

    /**
     * Creates a new fragment in getItem on each call, storing position 0 in fragment01 and any
     * other position in fragment02.
     */
    private class ContentFragments extends FragmentPagerAdapter {

        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if(position==0){
                fragment01 = BusinessLicenseFragment.newInstance(TYPE[position]);
                return fragment01;}else {
                fragment02 = BusinessLicenseFragment.newInstance(TYPE[position]);
                return fragment02;}
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }
}
