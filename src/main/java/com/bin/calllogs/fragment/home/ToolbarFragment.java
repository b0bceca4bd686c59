/*
 * Drives a shared toolbar for the host activity: callers use setToolbarState to choose which icons
 * show and what the title is, and taps come back through onClick. onAttach stores the host, which
 * must be a DashBoardActivity. onCreateView inflates frag_toolbar, binds the views into public
 * fields and registers this fragment as their click listener, so setToolbarState and setTitle work
 * only after the view exists. Most icon taps play a short animation and pass the tapped view to
 * the ToolbarClickListener set through setListener, while the back icon asks the host to go back
 * instead.
 */
package com.bin.calllogs.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;

import app.calllog.util.PrefsManager;

public class ToolbarFragment extends Fragment implements View.OnClickListener
{
    public RelativeLayout moreLayout;
    public ImageView backIcon, shareIcon, deleteIcon, pdfDownloadIcon, excelDownloadIcon, infoIcon;
    public TextView moreText;
    public TextView titleView;
    /**
     * Receives icon taps; it may stay null, and then the four action icons only animate when
     * tapped.
     */
    public ToolbarClickListener listener;
    public View rootView;
    /**
     * Set in onAttach and read through dashboardOf when the back icon is handled.
     */
    public DashBoardActivity activity;


    /**
     * Static accessor used from the back-press Runnable to reach the stored host; it returns null
     * until onAttach has run.
     */
    public static DashBoardActivity dashboardOf(ToolbarFragment fragment) {
        return fragment.activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other activity type hosts this fragment.
        activity = (DashBoardActivity) context;
        AppApplication myApp = (AppApplication) activity.getApplication();
        // The return value is discarded, so only the side effects of getInstance matter here.
        PrefsManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.frag_toolbar, container, false);

        // Views must be bound before setClickListeners, which dereferences the fields that
        // bindViews fills.
        bindViews(rootView);
        setClickListeners();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void setListener(ToolbarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the public view fields from the inflated layout; the card view is looked up only as a
     * local.
     */
    public final void bindViews(View mView) {
        CardView cvToolBarParent = (CardView) mView.findViewById(R.id.cv_toolBar_parent);
        titleView = (TextView) mView.findViewById(R.id.tv_toolbar_title);
        backIcon = (ImageView) mView.findViewById(R.id.ivBack);
        shareIcon = (ImageView) mView.findViewById(R.id.iv_share);
        deleteIcon = (ImageView) mView.findViewById(R.id.iv_Delete);
        pdfDownloadIcon = (ImageView) mView.findViewById(R.id.iv_pdf_download);
        excelDownloadIcon = (ImageView) mView.findViewById(R.id.iv_excel_download);
        infoIcon = (ImageView) mView.findViewById(R.id.iv_info);
        moreText = (TextView) mView.findViewById(R.id.tvMore);
        moreLayout = (RelativeLayout) mView.findViewById(R.id.relMore);
    }


    /**
     * Registers this fragment for six views; infoIcon and titleView are not registered here.
     */
    public final void setClickListeners() {
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        pdfDownloadIcon.setOnClickListener(this);
        excelDownloadIcon.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    public void setTitle(String title) {
        // The title "CallG" gets larger text, 22sp against 18sp for any other title; the size is
        // chosen before the text is set.
        if (title.equals("CallG")) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * Applies a whole toolbar configuration in one call: each flag either shows its icon with
     * VISIBLE or removes it from the layout with GONE, and the title is set last.
     */
    public void setToolbarState(String title, boolean isBackVisible, boolean isShareVisible, boolean isDeleteVisible,
                                boolean isPdfDownloadVisible, boolean isExcelDownloadVisible, boolean isInfoVisible) {

        if (isShareVisible) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);

        }
        if (isDeleteVisible) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }

        if (isBackVisible) {

            // The back icon slides in each time it is shown, and the Handler below cancels the
            // animation after 1000 ms; new Handler() binds to the calling thread's looper, so this
            // must run on the UI thread.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.left_from_right);
            backIcon.startAnimation(animation);

            new Handler().postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          animation.cancel();
                      }
                  }, 1000);
            backIcon.setVisibility(View.VISIBLE);
        } else {
            backIcon.setVisibility(View.GONE);

        }
        // There are three info states: visible with the title "CallG" shows the more icon and the
        // "more" text; visible with any other title shows the info outline icon alone; not visible
        // hides both the icon and the text.
        if (isInfoVisible && title.equals("CallG")) {
            infoIcon.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.VISIBLE);
            moreText.setText(R.string.more);
            infoIcon.setImageResource(R.mipmap.ic_more);
        }else if (isInfoVisible) {
            moreText.setVisibility(View.GONE);
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.setImageResource(R.mipmap.ic_info_outline);
        } else {
            moreText.setVisibility(View.GONE);
            infoIcon.setVisibility(View.GONE);
        }
        if (isExcelDownloadVisible) {
            excelDownloadIcon.setVisibility(View.VISIBLE);
        } else {
            excelDownloadIcon.setVisibility(View.GONE);

        }
        if (isPdfDownloadVisible) {
            pdfDownloadIcon.setVisibility(View.VISIBLE);
        } else {
            pdfDownloadIcon.setVisibility(View.GONE);

        }
        setTitle(title);


    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the four action icons shake for up to 1000 ms and notify the
        // listener at once, without waiting for the animation to end.
        switch (v.getId()) {
            case R.id.iv_Delete:
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                deleteIcon.startAnimation(animation);
                new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  animation.cancel();
                              }
                          }, 1000);
                if (null != listener)
                    listener.onIconClick(deleteIcon);
                break;
            case R.id.iv_share:
                Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                shareIcon.startAnimation(animation1);
                new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  animation1.cancel();
                              }
                          }, 1000);
                if (null != listener)
                    listener.onIconClick(shareIcon);
                break;
            case R.id.iv_pdf_download:
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                pdfDownloadIcon.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  anim.cancel();
                              }
                          }, 1000);
                if (null != listener)
                    listener.onIconClick(pdfDownloadIcon);
                break;
            case R.id.iv_excel_download:
                Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim);
                excelDownloadIcon.startAnimation(anim1);
                new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  anim1.cancel();
                              }
                          }, 1000);
                if (null != listener)
                    listener.onIconClick(excelDownloadIcon);
                break;
            case R.id.ivBack:
                // The host's onBackPressed runs 100 ms later, and the Runnable reads the stored
                // host only at that moment.
                new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  if (null != dashboardOf(ToolbarFragment.this))
                                      dashboardOf(ToolbarFragment.this).onBackPressed();
                              }
                          }, 100);
                break;
            case R.id.relMore:
                listener.onIconClick(moreLayout);
                break;
        }
    }


    /**
     * Callers get the tapped view itself and can compare it with public fields such as deleteIcon
     * or moreLayout to tell which one was hit.
     */
    public interface ToolbarClickListener {
        public void onIconClick(View v);
    }

}
