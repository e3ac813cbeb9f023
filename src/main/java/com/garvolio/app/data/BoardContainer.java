package com.garvolio.app.data;

import java.util.List;

/**
 * 解析后的专辑与歌曲，全应用共用一份。
 */
public class BoardContainer {
	private static final BoardContainer instance = new BoardContainer();
	private Album album;
	private List<Song> songs;

	public static BoardContainer instance() {
		return instance;
	}

	public Album getAlbum() {
		return album;
	}

	public void setAlbum(Album album) {
		this.album = album;
	}

	public List<Song> getSongs() {
		return songs;
	}

	public void setSongs(List<Song> songs) {
		this.songs = songs;
	}
}
