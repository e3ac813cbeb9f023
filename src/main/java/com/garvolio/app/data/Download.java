/*
 * Holds one song download as a plain record: ids, three URLs, progress counters, a state code, a
 * local path and song metadata, each reached through a getter and setter. It implements Parcelable
 * so a record can travel inside an Intent or Bundle. writeToParcel and the private Parcel
 * constructor must write and read fields in exactly the same order and with the same types,
 * because a Parcel is read back by position, not by name. The two public constructors fill nearly
 * every field at once, and the setters change single fields afterwards.
 */
package com.garvolio.app.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Download implements Parcelable {

	/**
	 * Codes held in state; a new object starts at DOWNLOADED (0) unless a constructor or setState
	 * gives another value.
	 */
	public static final int DOWNLOADED = 0;
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOAD_PAUSE = 2;
	public static final int DOWNLOAD_WAITING = 3;
	public static final int DOWNLOAD_WRONG = 4;
	
	public static final int DOWNTHREADMAX = 1;
	
	/**
	 * Static and not final, so these are shared by every instance and any runtime change is seen
	 * by all readers.
	 */
	public static String path_org = "/音乐/原版音乐";
	public static String path_compact = "/音乐/压缩版音乐";

	private int id = 0;
	private String sid = "";
	private int durationTime = 0;
	private String date_download = "";
	private String downloadUrl = "";
	private String auditionUrl = "";
	private String lowQualUrl = "";
	private int percent = 0;
	private int size_total = 0;
	private int size_downloaded = 0;
	private String path = "";
	private String name = "";
	private String singer = "";
	/**
	 * type and downloadingInfo have no initializer and start as null, while the other String
	 * fields start as the empty string.
	 */
	private String type;
	private boolean likeMusicFlag;
	private int state = DOWNLOADED;
	private String date_last_update = "";
	private String popindex = "";
	private String style = "";
	private String kbps = "";
	/**
	 * Set only through setInfo; neither public constructor takes it, but it is still written to
	 * and read from the parcel.
	 */
	private String downloadingInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSongID(String sid) {
		this.sid = sid;
	}
	
	public String getSongID() {
		return sid;
	}	
	public void setType(String type){
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public boolean getLikeMusicFlag() {
		return likeMusicFlag;
	}
	public void setLikeMusicFlag(boolean likeMusicFlag){
		this.likeMusicFlag = likeMusicFlag;
	}
	public int getDurationTime() {
		return durationTime;
	}
	public void setDurationTime(int durationTime) {
		this.durationTime = durationTime;
	}	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSingerName(){
		return singer;
	}
	public void setSingerName(String singer){
		this.singer = singer;
	}
	public int getState() {

		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getSizeDownloaded() {
		return size_downloaded;
	}

	public void setSizeDownloaded(int sizeDownloaded) {
		this.size_downloaded = sizeDownloaded;
	}

	public int getSizeTotal() {
		return size_total;
	}

	public void setSizeTotal(int sizeTotal) {
		this.size_total = sizeTotal;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDateDownload() {
		return date_download;
	}

	public void setDateDownload(String dateDownload) {
		this.date_download = dateDownload;
	}

	public String getDateLastUpdate() {
		return date_last_update;
	}

	public void setDateLastUpdate(String dateLastUpdate) {
		this.date_last_update = dateLastUpdate;
	}
	
	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * Assigns every field except downloadingInfo, which stays null. The argument order differs
	 * from the field order: name and singer come after likeMusicFlag here. Callers must pass them
	 * in this order.
	 */
	public Download(int id, String sid, String downloadUrl, String auditionUrl, 
			String lowQualUrl, String type, int durationTime, boolean likeMusicFlag, 
			String name, String singer, int state, int sizeDownloaded, int sizeTotal, 
			int percent, String dateDownload, String dateLastUpdate, String path, 
			String popindex, String style, String kbps) {
		super();
		this.id = id;
		this.sid = sid;
		this.name = name;
		this.singer = singer;
		this.type = type;
		this.durationTime = durationTime;
		this.likeMusicFlag = likeMusicFlag;
		this.state = state;
		this.downloadUrl = downloadUrl;
		this.auditionUrl = auditionUrl;
		this.lowQualUrl = lowQualUrl;
		this.size_downloaded = sizeDownloaded;
		this.size_total = sizeTotal;
		this.percent = percent;
		this.date_download = dateDownload;
		this.date_last_update = dateLastUpdate;
		this.path = path;
		this.popindex = popindex;
		this.style = style;
		this.kbps = kbps;
	}

	public String getAuditionUrl() {
		return auditionUrl;
	}

	public void setAuditionUrl(String auditionUrl) {
		this.auditionUrl = auditionUrl;
	}

	public String getLowqualUrl() {
		return lowQualUrl;
	}

	public void setLowqualUrl(String lowQualUrl) {
		this.lowQualUrl = lowQualUrl;
	}

	/**
	 * Same as the constructor above but without an id parameter, so id keeps its field default of
	 * 0.
	 */
	public Download(String sid, String downloadUrl, String auditionUrl,
            String lowQualUrl, String type, int durationTime, boolean likeMusicFlag,
            String name, String singer, int state, int sizeDownloaded, int sizeTotal,
            int percent, String dateDownload, String dateLastUpdate, String path,
            String popindex, String style, String kbps) {
        super();
       
        this.sid = sid;
        this.name = name;
        this.type = type;
        this.durationTime = durationTime;
        this.likeMusicFlag = likeMusicFlag;
        this.singer = singer;
        this.state = state;
        this.downloadUrl = downloadUrl;
        this.auditionUrl = auditionUrl;
        this.lowQualUrl = lowQualUrl;
        this.size_downloaded = sizeDownloaded;
        this.size_total = sizeTotal;
        this.percent = percent;
        this.date_download = dateDownload;
        this.date_last_update = dateLastUpdate;
        this.path = path;
        this.popindex = popindex;
        this.style = style;
        this.kbps = kbps;
    }

    public void setKbps(String kbps) {
		this.kbps = kbps;
	}

	public String getKbps() {
		return kbps;
	}

	public String getPopindex() {
		return popindex;
	}

	public void setPopindex(String popindex) {
		this.popindex = popindex;
	}

	public void setInfo(String info){
		downloadingInfo = info;
	}
	
	public String getInfo(){
		return downloadingInfo;
	}
	
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sid);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(durationTime);
        // The boolean is written as an int, 1 or 0. The reader treats any positive value as true.
        if (likeMusicFlag) {
        	dest.writeInt(1);
        } else {
        	dest.writeInt(0);
        }
        dest.writeInt(state);
        dest.writeString(downloadUrl);
        dest.writeString(auditionUrl);
        dest.writeString(lowQualUrl);
        dest.writeInt(size_downloaded);
        dest.writeInt(size_total);
        dest.writeInt(percent);
        dest.writeString(date_download);
        dest.writeString(date_last_update);
        dest.writeString(path);
        dest.writeString(popindex);
        dest.writeString(style);
        dest.writeString(singer);
        dest.writeString(kbps);
        dest.writeString(downloadingInfo);
    }
    
    /**
     * Android finds this static field by the name CREATOR when it unmarshals a Download, so the
     * field must stay public, static and named exactly this.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
    /**
     * Reads values in the same sequence writeToParcel wrote them, for example sid first and
     * downloadingInfo last. It is reached only through CREATOR.
     */
    private Download (Parcel in) {
    	sid = in.readString();
    	name = in.readString();
    	type = in.readString();
    	durationTime = in.readInt();
    	// Any value above 0 becomes true; 0 or a negative value becomes false.
    	if (in.readInt() > 0) {
    		likeMusicFlag = true;
    	} else {
    		likeMusicFlag = false;
    	}
    	state = in.readInt();
    	downloadUrl = in.readString();
    	auditionUrl = in.readString();
    	lowQualUrl = in.readString();
    	size_downloaded = in.readInt();
    	size_total = in.readInt();
    	percent = in.readInt();
    	date_download = in.readString();
    	date_last_update = in.readString();
		path = in.readString();
		popindex = in.readString();
		style = in.readString();
		singer = in.readString();
		kbps = in.readString();
		downloadingInfo = in.readString();
    }

	/**
	 * Returns the same shared CREATOR instance rather than creating a new one.
	 */
	public static Parcelable.Creator<Download> getCreator() {
		return CREATOR;
	}

}
