/*
 * Builds an album screen with three tabs (song list, album details, singer details) in a layout
 * inflated into this view, with a ball indicator that slides under the chosen tab. setViews looks
 * up the child views and prepares two dialogs. setData then loads the songs and album from the
 * shared BoardContainer and reopens the tab kept in static state. Tapping a song row records its
 * index and position and pops a small dialog: its play button toggles playback through the app's
 * shared service on a background task, and its download button hands the song to DownloadUtil.
 */
package com.garvolio.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvolio.app.UIBase;
import com.garvolio.app.data.Album;
import com.garvolio.app.data.AlbumDB;
import com.garvolio.app.data.BoardContainer;
import com.garvolio.app.data.Song;
import com.garvolio.core.tool.DMUtil;
import com.garvolio.core.tool.DownloadUtil;
import com.garvolio.series.album5.GarvolioAlbumMain;
import com.garvolio.series.album5.R;

import java.util.List;

public class AlbumView extends UIBase{

	private static final String TAG="AlbumView";
	/**
	 * SONGSVIEW is tab index 0; the album and singer tabs use the bare values 1 and 2 for
	 * currentView.
	 */
	private static final int SONGSVIEW=0;
	private static final int NOTIFICATION=1;
	/**
	 * Arguments to showImageDialog that choose which large picture it shows.
	 */
	private static final int SHOW_ALBUM_BIG = 0;
	private static final int SHOW_SINGER_BIG = 1;
	private Activity mContext;
	private ListView listview;
	private LinearLayout songTab,albumTab,singerTab,
	list_layout_top,album_layout_top,singer_layout_top,
	list_layout_content;
	private ScrollView singer_layout_content,album_layout_content;
	private TextView songTabName,albumTabName,singerTabName,album_desc,singer_desc;
	private TextView album_desc1,album_desc2,album_desc3,album_desc4,album_desc5,album_desc6
	,singer_desc1,singer_desc2,singer_desc3,singer_desc4,singer_desc5,singer_desc6;
	private TranslateAnimation animation;
	private FrameLayout top_layout;
	//song list content
	private List<Song> songlist;
	private BoardContainer boardContainer;
	private MyAdapter adapter;
	private Album album;
	private BallView thumb;
	/**
	 * Window coordinates of the last tapped row, filled by the item click listener and read by
	 * showDialog to place the action dialog.
	 */
	private int[] location=new int[2];
	/**
	 * These are static, so the selected tab, the ball's last x and the tapped row index are shared
	 * by every AlbumView and kept when a new instance is built; setData reads currentView to
	 * reopen the same tab. startLeft is where the next ball slide begins and endLeft is where it
	 * ends.
	 */
	private static int currentView=SONGSVIEW,startLeft,endLeft,pos=0;
	private ScaleAnimation anim;
    private ImageView album_image,singer_image,play,download,big_image,close;
    
	private Dialog dialog,imageDialog;
	private AlbumDB mAlbumDB;
	private View view,imageView;
	private TranslateAnimation tranim;
    
  //Notification
    private NotificationManager mNM;
    private Notification notification;
    private Intent notificationIntent;
    private RemoteViews notificationView = null;
    private int progress = 0;
    private boolean isDownloading = false;

  	public AlbumView(Activity context){
  		super(context);
  		mContext=context;
  	}
	@Override
	protected void setViews() {
		// Child views can be looked up only after the layout is inflated into this view;
		// initDialog and setData run last because they use the fields filled here.
		inflate(getActivity(), R.layout.album_view, this);
		songTab=(LinearLayout)findViewById(R.id.song_tab);
		albumTab=(LinearLayout)findViewById(R.id.album_tab);
		singerTab=(LinearLayout)findViewById(R.id.singer_tab);
		songTabName=(TextView)findViewById(R.id.song_tab_name);
		albumTabName=(TextView)findViewById(R.id.album_tab_name);
		singerTabName=(TextView)findViewById(R.id.singer_tab_name);
		top_layout=(FrameLayout)findViewById(R.id.top_layout);
		list_layout_top=(LinearLayout)findViewById(R.id.list_layout_top);
		album_layout_top=(LinearLayout)findViewById(R.id.album_layout_top);
		singer_layout_top=(LinearLayout)findViewById(R.id.singer_layout_top);
		list_layout_content=(LinearLayout)findViewById(R.id.list_layout_content);
		album_layout_content=(ScrollView)findViewById(R.id.album_layout_content);
		singer_layout_content=(ScrollView)findViewById(R.id.singer_layout_content);
		album_image=(ImageView)findViewById(R.id.album_image);
		singer_image=(ImageView)findViewById(R.id.singer_image);
		album_desc1=(TextView)findViewById(R.id.album_desc1);
		album_desc2=(TextView)findViewById(R.id.album_desc2);
		album_desc3=(TextView)findViewById(R.id.album_desc3);
		album_desc4=(TextView)findViewById(R.id.album_desc4);
		album_desc5=(TextView)findViewById(R.id.album_desc5);
		album_desc6=(TextView)findViewById(R.id.album_desc6);
		singer_desc1=(TextView)findViewById(R.id.singer_desc1);
		singer_desc2=(TextView)findViewById(R.id.singer_desc2);
		singer_desc3=(TextView)findViewById(R.id.singer_desc3);
		singer_desc4=(TextView)findViewById(R.id.singer_desc4);
		singer_desc5=(TextView)findViewById(R.id.singer_desc5);
		singer_desc6=(TextView)findViewById(R.id.singer_desc6);
		album_desc=(TextView)findViewById(R.id.album_desc);
		singer_desc=(TextView)findViewById(R.id.singer_desc);
		listview=(ListView)findViewById(R.id.listview);
		thumb=(BallView)findViewById(R.id.thumb);

		songTab.setOnClickListener(onClickListener);
		albumTab.setOnClickListener(onClickListener);
		singerTab.setOnClickListener(onClickListener);
		album_image.setOnClickListener(onClickListener);
		singer_image.setOnClickListener(onClickListener);
		initDialog();
		setData();
	}
//for dialog
	private void initDialog(){
		// The action dialog has a transparent background, no dimming, and closes on an outside
		// tap, so it looks like a popup beside the tapped row.
		dialog = new Dialog(mContext);
      	   Window win = dialog.getWindow();
      	   win.getAttributes();
      	   win.setBackgroundDrawableResource(R.drawable.none);
      	win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      	dialog.setCanceledOnTouchOutside(true);
        // requestWindowFeature must run before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(mContext).inflate(
 			   R.layout.dialog_view, null, false);
        dialog.setContentView(view);
//for image dialog
        imageDialog = new Dialog(mContext);
        Window imageWin = imageDialog.getWindow();
        imageWin.setBackgroundDrawableResource(R.drawable.none);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = LayoutInflater.from(mContext).inflate(
  			   R.layout.image_dialog_view, null, false);
        imageDialog.setContentView(imageView);
        // Slides the action dialog's content in from 146 px to the right over 300 ms and keeps it
        // at the end position.
        tranim=new TranslateAnimation(146, 0, 0, 0);
        tranim.setDuration(300);
        tranim.setInterpolator(mContext, android.R.anim.accelerate_decelerate_interpolator);
        tranim.setFillAfter(true);
        // Grows the picture from 10% to full size around its own centre over 500 ms.
        anim=new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        anim.setDuration(500);
        anim.setFillAfter(true);
        play=(ImageView)view.findViewById(R.id.play);
        download=(ImageView)view.findViewById(R.id.download);
        big_image = (ImageView)imageView.findViewById(R.id.big_image);
        close = (ImageView)imageView.findViewById(R.id.close);
        close.setOnClickListener(onClickListener);
        play.setOnClickListener(onClickListener);
        download.setOnClickListener(onClickListener);
	}

	private void showDialog(){
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// These are offsets from the window's gravity position: x moves the dialog half a screen
		// width to the right, and y is set so that, for a centred window, the dialog's centre
		// lands 18 px below the tapped row's top. Example: a screen height of 800 and a row top of
		// 100 give y = -(400 - 118) = -282.
		lp.x = DMUtil.getWindowswidth(mContext)/2;
		lp.y = -(int) ((DMUtil.getWindowHeight(mContext)/2-(location[1]+18.0f)));
		win.setAttributes(lp);
		// The button shows pause only when the tapped song is the service's current path and the
		// state is 1; every other case shows play.
		if (GarvolioAlbumMain.mService.getCurrentPath().equals(songlist.get(pos).getPlayUrl())) {
			// state 1: playing
			if (GarvolioAlbumMain.mService.getState()==1) {
				play.setImageResource(R.drawable.pause);
			}else{
				play.setImageResource(R.drawable.play);
			}
		}else{
			play.setImageResource(R.drawable.play);
		}
		dialog.show();
		view.startAnimation(tranim);
	}

	private void showImageDialog(int i) {
		// Any value other than the two constants leaves the previously shown picture in place.
		if(i == SHOW_ALBUM_BIG){
			big_image.setImageResource(R.drawable.album_big);
		}else if(i == SHOW_SINGER_BIG){
			big_image.setImageResource(R.drawable.singer_big);
		}
		Window imageWin = imageDialog.getWindow();
		WindowManager.LayoutParams image_lp = imageWin.getAttributes();
		// Dims the screen behind the picture to 60%, written back before show so that it applies.
		image_lp.dimAmount = 0.6f;
		imageWin.setAttributes(image_lp);
		imageDialog.show();
		imageView.startAnimation(anim);
	}

	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each tab case does nothing when its tab is already current, so tapping it again
			// neither restarts the ball nor redoes visibility.
			switch (v.getId()) {
			case R.id.album_image:
				showImageDialog(SHOW_ALBUM_BIG);
				break;
			case R.id.singer_image:
				showImageDialog(SHOW_SINGER_BIG);
				break;
			case R.id.song_tab:
				if(currentView!=SONGSVIEW){
					currentView=SONGSVIEW;
					// endLeft must be set before scrollBall, which slides from startLeft to
					// endLeft and then makes it the new start.
					endLeft=songTab.getLeft();
					scrollBall();
					songTabName.setTextColor(mContext.getResources().getColor(R.drawable.tab_text_s));
					albumTabName.setTextColor(mContext.getResources().getColor(R.drawable.tab_text_none));
					singerTabName.setTextColor(mContext.getResources().getColor(R.drawable.tab_text_none));
					// Only the song tab clears the top background; the other two tabs set top_bg.
					top_layout.setBackgroundDrawable(null);
					list_layout_top.setVisibility(View.VISIBLE);
					album_layout_top.setVisibility(View.GONE);
					singer_layout_top.setVisibility(View.GONE);
					list_layout_content.setVisibility(View.VISIBLE);
					album_layout_content.setVisibility(View.GONE);
					singer_layout_content.setVisibility(View.GONE);
				}
				break;
			case R.id.album_tab:
				if(currentView!=1){
					currentView=1;
					endLeft=albumTab.getLeft();
					scrollBall();
					songTabName.setTextColor(mContext.getResources().getColor(R.drawable.tab_text_none));
					albumTabName.setTextColor(mContext.getResources().getColor(R.drawable.tab_text_s));
					singerTabName.setTextColor(mContext.getResources().getColor(R.drawable.tab_text_none));
					top_layout.setBackgroundResource(R.drawable.top_bg);
					list_layout_top.setVisibility(View.GONE);
					album_layout_top.setVisibility(View.VISIBLE);
					singer_layout_top.setVisibility(View.GONE);
					list_layout_content.setVisibility(View.GONE);
					album_layout_content.setVisibility(View.VISIBLE);
					singer_layout_content.setVisibility(View.GONE);
				}
				break;
			case R.id.singer_tab:
				if(currentView!=2){
					currentView=2;
					endLeft=singerTab.getLeft();
					scrollBall();
					songTabName.setTextColor(mContext.getResources().getColor(R.drawable.tab_text_none));
					albumTabName.setTextColor(mContext.getResources().getColor(R.drawable.tab_text_none));
					singerTabName.setTextColor(mContext.getResources().getColor(R.drawable.tab_text_s));
					top_layout.setBackgroundResource(R.drawable.top_bg);
					list_layout_top.setVisibility(View.GONE);
					album_layout_top.setVisibility(View.GONE);
					singer_layout_top.setVisibility(View.VISIBLE);
					list_layout_content.setVisibility(View.GONE);
					album_layout_content.setVisibility(View.GONE);
					singer_layout_content.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.play:
				PlayTask playTask=new PlayTask();
				// Playback is started off the UI thread. The list is refreshed at once, and again
				// when the task has finished, so the row icon shows the new state.
				playTask.execute(songlist.get(pos).getPlayUrl());
				adapter.notifyDataSetChanged();
				dialog.dismiss();
				break;
			case R.id.download:
				// Uses the row index saved by the last item click.
				DownloadUtil.download(mContext, songlist.get(pos), false);
				dialog.dismiss();
				break;
			case R.id.close:
				imageDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Holds a row's child views so that a recycled row skips the findViewById calls.
	 */
	class ItemStruct {
		TextView songNum, songName, author;
		RatingBar songValue;
		ImageView playIcon;
	}

	/**
	 * Reads songlist directly, so the field must be set before the adapter is attached, and the
	 * list is refreshed through notifyDataSetChanged after changes.
	 */
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private Activity context;
	    ItemStruct struct;
		public MyAdapter(Activity context) {
		   mInflater = LayoutInflater.from(context);
		   this.context = context;
		}
		@Override
		public int getCount() {
			return songlist.size();
		}
		@Override
		public Object getItem(int position) {
			return songlist.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is built on each call but replaced by the cached one when the row is
			// recycled.
			struct = new ItemStruct();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_row, parent,
						false);
				struct.songNum = (TextView) convertView.findViewById(R.id.num);
				struct.playIcon = (ImageView) convertView.findViewById(R.id.play);
				struct.songName = (TextView) convertView
						.findViewById(R.id.song_name);
				struct.songValue = (RatingBar) convertView
						.findViewById(R.id.song_value);
				struct.author = (TextView) convertView.findViewById(R.id.author);
				convertView.setTag(struct);
			} else {
				struct = (ItemStruct) convertView.getTag();
			}
			// row_layout is looked up on every call because the holder does not cache it; even
			// positions get list_bg1 and odd positions get list_bg2.
			RelativeLayout row_layout=(RelativeLayout)convertView.findViewById(R.id.row_layout);
			final LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.list_act);
			if(position%2==0){
				row_layout.setBackgroundResource(R.drawable.list_bg1);
			}else{
				row_layout.setBackgroundResource(R.drawable.list_bg2);
			}
			// Only the row whose URL matches the service's current path shows the icon: play_icon
			// for state 1 and pause_icon for state 0. Any other state leaves whatever image the
			// recycled row had, while the icon is still made visible.
			if (GarvolioAlbumMain.mService!=null && GarvolioAlbumMain.mService.getCurrentPath().equals(songlist.get(position).getPlayUrl())) {
				if (GarvolioAlbumMain.mService.getState()==1) {
					struct.playIcon.setImageResource(R.drawable.play_icon);
				}else if(GarvolioAlbumMain.mService.getState()==0){
					struct.playIcon.setImageResource(R.drawable.pause_icon);
				}
				struct.playIcon.setVisibility(View.VISIBLE);
			}else{
				struct.playIcon.setVisibility(View.GONE);
			}
			// The number is one-based and padded to two digits: position 0 gives "01." and
			// position 11 gives "12.".
			struct.songNum.setText(appendZero(String.valueOf(position + 1))
					+ ".");
			struct.songName.setText(songlist.get(position).getSongName());
			// The stored value is parsed as a float and halved, so "7" shows 3.5 stars; a string
			// that is not a number throws NumberFormatException.
			struct.songValue
					.setRating((float) (Float
							.valueOf(songlist.get(position).getDescriptionValue()) / 2.0));
			// The song_author string is a template. Every "%s" is replaced with the authors and
			// every "%t" with the composer, as plain text.
			struct.author.setText(mContext.getString(R.string.song_author)
					.replace("%s",
							songlist.get(position).getAuthors())
					.replace("%t",
							songlist.get(position).getCompose()));
			return convertView;
		}
	}
	/**
	 * Runs play on a worker thread, then refreshes the list on the UI thread when done so the row
	 * icon follows the new state.
	 */
	private class PlayTask extends AsyncTask<Object,Object,Object>{
		@Override
		protected Object doInBackground(Object... url) {
			String path=url[0].toString();
			play(path);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			adapter.notifyDataSetChanged();
		}
	}
	private class DownTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... url) {
			return null;
		}

	}
	/**
	 * Toggles playback: if the path is already current and the state is 1, it pauses; otherwise,
	 * for a paused current song or a different song, it plays the path. When there is no service
	 * it does nothing.
	 */
	private void play(String path){
		if (GarvolioAlbumMain.mService!=null) {
			if (GarvolioAlbumMain.mService.getCurrentPath().equals(path)) {
				// state 1: playing, so toggle to pause
				if (GarvolioAlbumMain.mService.getState()==1) {
					GarvolioAlbumMain.mService.pause();
				}else{
					GarvolioAlbumMain.mService.play(path);
				}
			}else{
				GarvolioAlbumMain.mService.play(path);
			}
		}
	}
	/**
	 * Binds the singleton's songs and album into the views; each detail line gets a leading space
	 * and, for most, a fixed label.
	 */
	private void setData() {
		boardContainer = BoardContainer.instance();
		songlist = boardContainer.getSongs();
		album = boardContainer.getAlbum();
		adapter = new MyAdapter(mContext);
		listview.setAdapter(adapter);
		mAlbumDB = new AlbumDB(mContext);
		album_desc1.setText(" "+album.getAlbumName());
		album_desc2.setText(" 歌　　手："+album.getAlbumSingerName());
		album_desc3.setText(" 发行时间："+album.getIssueTime());
		album_desc4.setText(" 唱片公司："+album.getAlbumProvider());
		album_desc5.setText(" 语　　言："+album.getLanguage());
		album_desc6.setText(" 专辑类型："+album.getAlbumType());
		
		singer_desc1.setText(" "+album.getAlbumSingerName());
		singer_desc2.setText(" "+album.getSingerNickName());
		singer_desc3.setText(" 生日："+album.getSingerBirth());
		singer_desc4.setText(" 籍贯："+album.getSingerNativePlace());
		singer_desc5.setText(" 星座："+album.getSingerAstro());
		singer_desc6.setText(" 血型："+album.getSingerBloodType());
		album_desc.setText(album.getAlbumDesc());
		singer_desc.setText(album.getSingerDesc());
		// Restores the tab kept in currentView without animating the ball; startLeft records that
		// tab's left edge as the start of the next slide.
		switch (currentView) {
		case SONGSVIEW:
			songTabName.setTextColor(mContext.getResources().getColor(
					R.drawable.tab_text_s));
			startLeft=songTab.getLeft();
			list_layout_top.setVisibility(View.VISIBLE);
			album_layout_top.setVisibility(View.GONE);
			singer_layout_top.setVisibility(View.GONE);
			list_layout_content.setVisibility(View.VISIBLE);
			album_layout_content.setVisibility(View.GONE);
			singer_layout_content.setVisibility(View.GONE);
			break;
		case 1:
			albumTabName.setTextColor(mContext.getResources().getColor(
					R.drawable.tab_text_s));
			startLeft=albumTab.getLeft();
			top_layout.setBackgroundResource(R.drawable.top_bg);
			list_layout_top.setVisibility(View.GONE);
			album_layout_top.setVisibility(View.VISIBLE);
			singer_layout_top.setVisibility(View.GONE);
			list_layout_content.setVisibility(View.GONE);
			album_layout_content.setVisibility(View.VISIBLE);
			singer_layout_content.setVisibility(View.GONE);
			break;
		case 2:
			singerTabName.setTextColor(mContext.getResources().getColor(
					R.drawable.tab_text_s));
			startLeft=singerTab.getLeft();
			top_layout.setBackgroundResource(R.drawable.top_bg);
			list_layout_top.setVisibility(View.GONE);
			album_layout_top.setVisibility(View.GONE);
			singer_layout_top.setVisibility(View.VISIBLE);
			list_layout_content.setVisibility(View.GONE);
			album_layout_content.setVisibility(View.GONE);
			singer_layout_content.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Saves the row index and the row's window position before calling showDialog, which reads
		// both.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				pos=position;
				view.getLocationInWindow(location);
				showDialog();
			}
		});
	}

	private void initNM() {
	notification = new Notification(R.drawable.play_icon, "正在下载", System
					.currentTimeMillis());
	notificationView = new RemoteViews(mContext.getPackageName(), R.layout.notification);
	notification.flags |= Notification.FLAG_ONGOING_EVENT;
	notificationIntent = new Intent(mContext, AlbumView.class);
	}

	private Handler mHandler = new Handler() {
	public void handleMessage(Message msg) {
	notificationView.setProgressBar(R.id.pb, 100, progress, false);
	notificationView.setTextViewText(R.id.down_tv, "下载"+progress+"%");
	notification.contentView = notificationView;
	PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
	notificationIntent, 0);
	notification.contentIntent = contentIntent;
	mNM.notify(NOTIFICATION, notification);
	}
	};

	/**
	 * Pads only one-character strings: "7" becomes "07", while "12" is returned as is.
	 */
	private String appendZero(String str) {
		if (str.length() == 1) {
			str = "0".concat(str);
		}
		return str;
	}

	private class DownloadTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			DownloadUtil.download(getActivity(), (Song)params[0], false);

			return null;
		}

	}
	/**
	 * Animates the ball from startLeft to endLeft, then moves startLeft forward so the next slide
	 * begins where this one stopped.
	 */
	private void scrollBall(){
		thumb.setScrollPosition(startLeft, 0, endLeft, 0);
		startLeft=endLeft;
		Log.d(TAG, "scroll>>>>>>>>>>>>>>>>>>>>>>>>>");
	}
	/**
	 * Returns true so every touch reaching this view is consumed here and not passed on to its
	 * parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
