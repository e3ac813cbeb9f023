package com.garvolio.app.data;

public class Song {
	private String id;// 歌曲id
	private String songName;// 歌名
	private String authors;// 作词
	private String compose;// 作曲
	private String descriptionValue;// 评分（0-10，显示为一半的星数）
	private String playUrl;// 试听地址
	private String downloadUrl;// 下载地址
	private String lowQualUrl;// 压缩版下载地址

	public Song(String id, String songName, String authors, String compose,
			String descriptionValue, String playUrl, String downloadUrl, String lowQualUrl) {
		this.id = id;
		this.songName = songName;
		this.authors = authors;
		this.compose = compose;
		this.descriptionValue = descriptionValue;
		this.playUrl = playUrl;
		this.downloadUrl = downloadUrl;
		this.lowQualUrl = lowQualUrl;
	}

	public String getId() {
		return id;
	}

	public String getSongName() {
		return songName;
	}

	public String getAuthors() {
		return authors;
	}

	public String getCompose() {
		return compose;
	}

	public String getDescriptionValue() {
		return descriptionValue;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getLowQualUrl() {
		return lowQualUrl;
	}
}
