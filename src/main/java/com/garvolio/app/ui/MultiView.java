/*
 * A four-page screen with cover, track list, download manager and more pages, held in a
 * non-circular DMGallery. Their index constants match the order in which setViews adds them. Tabs
 * in the activity's bottom bar jump to a page. The gallery's view-changed callback then updates
 * the title, highlights the matching tab and clears the other tabs. The selected page index is
 * static, so a newly built MultiView restores the last page in init.
 */
package com.garvolio.app.ui;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolio.app.UIBase;
import com.garvolio.app.ViewManager;
import com.garvolio.app.data.Album;
import com.garvolio.app.data.BoardContainer;
import com.garvolio.core.view.DMScrollView;
import com.garvolio.series.album5.R;

public class MultiView extends UIBase {

	/** 本页面中多个视图的标记 **/
	private static final int COVER_VIEW = 0; // 封面

	private static final int ALBUM_VIEW = 1; // 曲目

	private static final int DOWNLOAD_VIEW = 2; // 下载管理

	private static final int MORE_VIEW = 3; // 更多
	
	/**
	 * Static and shared by every instance. It is written both by tab clicks and by the gallery's
	 * swipe callback.
	 */
	private static int currentView = COVER_VIEW;
	
	private Album album;

	private BoardContainer boardContainer;

	private TextView albumTitle;

	DMGallery mainPage = null;
	
	CoverView coverView = null;
	
	AlbumView albumView = null;
	
	MoreView moreView = null;

	DownloadManagerView downloadView = null;

	LinearLayout cover_tab,album_tab,more_tab,download_tab;
	
	/** 标题栏 下方四个按钮 **/
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			
			case R.id.album_tab:
				if(currentView != ALBUM_VIEW){
					currentView = ALBUM_VIEW;
				}
				break;
				
			case R.id.cover_tab:
				if(currentView != COVER_VIEW){
					currentView = COVER_VIEW;
				}
				break;
				
			case R.id.download_tab:
				if(currentView != DOWNLOAD_VIEW){
					currentView = DOWNLOAD_VIEW;
				}
				break;
			case R.id.more_tab:
				if(currentView != MORE_VIEW){
					currentView = MORE_VIEW;
				}
				break;
			}
			
			// Tab clicks only move the gallery. Title and tab backgrounds are updated later, in
			// the onCurrentViewChanged callback.
			mainPage.toScreen(currentView);

		}
	};

	private Activity mContext;

    public MultiView(Activity context) {
        super(context);
        mContext = context;
    }

	@Override
	protected void setViews() {
		inflate(getActivity(), R.layout.multi_view, this);
		// Asks ViewManager to handle REQUEST_BACKGROUND before the pages are built.
		Message msg = new Message();
		msg.what = ViewManager.ViewOp.REQUEST_BACKGROUND;
		ViewManager.instance(getActivity()).handleMsg(msg);
		
		mainPage = (DMGallery)findViewById(R.id.gallery);
		// Non-circular, so swiping stops at the cover and more pages instead of wrapping around.
		mainPage.setIsCircleScreen(false);
		
		// Each page is built with setViews before being added. The add order must match COVER_VIEW
		// through MORE_VIEW, because the gallery's indices are used as those constants.
		coverView = new CoverView(getActivity());
		coverView.setViews();
		mainPage.addView(coverView);
		
		albumView = new AlbumView(getActivity());
		albumView.setViews();
		mainPage.addView(albumView);

		downloadView = new DownloadManagerView(getActivity());
		downloadView.setViews();
		mainPage.addView(downloadView);

		moreView = new MoreView(getActivity());
		moreView.setViews();
		mainPage.addView(moreView);
		
		init();
	}
	
	private void init(){
		boardContainer = BoardContainer.instance();
		album = boardContainer.getAlbum();
		// The title and tabs are looked up in the activity rather than in this view, so they must
		// be in the activity's layout when init runs.
		albumTitle = (TextView)mContext.findViewById(R.id.album_title);
		cover_tab = (LinearLayout)mContext.findViewById(R.id.cover_tab);
		album_tab = (LinearLayout)mContext.findViewById(R.id.album_tab);
		more_tab = (LinearLayout)mContext.findViewById(R.id.more_tab);
		download_tab = (LinearLayout)mContext.findViewById(R.id.download_tab);
		cover_tab.setOnClickListener(onClickListener);
		album_tab.setOnClickListener(onClickListener);
		more_tab.setOnClickListener(onClickListener);
		download_tab.setOnClickListener(onClickListener);
		
		/** 首先初始化，判断所处的视图 **/
		switch(currentView){
		case COVER_VIEW:
			albumTitle.setText(new StringBuilder(String.valueOf(album.getAlbumSingerName()))
			.append(":《").append(album.getAlbumName()).append("》").toString());
			cover_tab.setBackgroundResource(R.drawable.bottombar_s);
			break;
		case ALBUM_VIEW:
			albumTitle.setText(new StringBuilder(String.valueOf(album.getAlbumSingerName()))
			.append(":《").append(album.getAlbumName()).append("》").toString());
			album_tab.setBackgroundResource(R.drawable.bottombar_s);
			break;
		case DOWNLOAD_VIEW:
			download_tab.setBackgroundResource(R.drawable.bottombar_s);
			albumTitle.setText(R.string.download_text);
			break;
		case MORE_VIEW:
			more_tab.setBackgroundResource(R.drawable.bottombar_s);
			albumTitle.setText(R.string.more_text);
			break;
		}
		
		/** 设置视图切换时的监听器，切换标题以及选中按钮的背景 **/
		mainPage.setOnCurrentViewChangedListener(new DMScrollView.OnCurrentViewChangedListener() {

			@Override
			public void onCurrentViewChanged(View view, int currentview) {
				// Keeps currentView in step with swipes, so a later tab click or a new MultiView
				// starts from the page actually shown.
				currentView = currentview;
				switch(currentview){
				case COVER_VIEW:
					albumTitle.setText(new StringBuilder(String.valueOf(album.getAlbumSingerName()))
					.append(":《").append(album.getAlbumName()).append("》").toString());
					cover_tab.setBackgroundResource(R.drawable.bottombar_s);
					// Clearing the three other tabs leaves exactly one highlighted after each
					// change.
					album_tab.setBackgroundDrawable(null);
					more_tab.setBackgroundDrawable(null);
					download_tab.setBackgroundDrawable(null);
					break;
				case ALBUM_VIEW:
					albumTitle.setText(new StringBuilder(String.valueOf(album.getAlbumSingerName()))
					.append(":《").append(album.getAlbumName()).append("》").toString());
					album_tab.setBackgroundResource(R.drawable.bottombar_s);
					cover_tab.setBackgroundDrawable(null);
					more_tab.setBackgroundDrawable(null);
					download_tab.setBackgroundDrawable(null);
					break;
				case DOWNLOAD_VIEW:
					albumTitle.setText(R.string.download_text);
					download_tab.setBackgroundResource(R.drawable.bottombar_s);
					cover_tab.setBackgroundDrawable(null);
					album_tab.setBackgroundDrawable(null);
					more_tab.setBackgroundDrawable(null);
					break;
				case MORE_VIEW:
					albumTitle.setText(R.string.more_text);
					more_tab.setBackgroundResource(R.drawable.bottombar_s);
					cover_tab.setBackgroundDrawable(null);
					album_tab.setBackgroundDrawable(null);
					download_tab.setBackgroundDrawable(null);
					break;
				}
			}

		});
		

	}


}
