/*
 * Plain holder for one album's descriptive data and its singer's profile, every value kept as a
 * String. The constructor copies its eighteen arguments into the public fields, and each getter
 * and setter reads or writes one field directly with no conversion or checking, so nulls and date
 * text are stored exactly as given.
 */
package com.garvolio.app.data;

public class Album {

	public String coverUrl;// 专辑封面URL
	public String albumId;// 专辑id
	public String albumName;// 专辑名
	public String albumType;// 专辑类型
	public String albumPicUrl;// 专辑介绍图片urL
	public String albumSingerName;// 专辑歌手
	public String singerPicUrl;// 歌手头像图片URL
	public String singerNickName;// 歌手花名
	public String singerBirth;// 歌手出生日期
	public String singerAstro;// 歌手星座
	public String singerBloodType;// 血型
	public String singerNativePlace;// 籍贯
	public String albumProvider;// 专辑提供方
	/**
	 * Kept as text; nothing here parses or checks its format.
	 */
	public String issueTime;// 发行时间
	public String language;// 语种
	public String albumDesc;// 专辑介绍
	public String singerDesc;// 歌手介绍
	public String linkMoreUrl;// 更多歌托的链接URL

	/**
	 * All eighteen parameters are Strings taken by position, so swapping two arguments still
	 * compiles and silently stores values in the wrong fields; match them against the field order
	 * above.
	 */
	public Album(String coverUrl, String albumId, String albumName,
			String albumType, String albumPicUrl, String albumSingerName,
			String singerPicUrl, String singerNickName, String singerBirth,
			String singerAstro, String singerBloodType,
			String singerNativePlace, String albumProvider, String issueTime,
			String language, String albumDesc, String singerDesc,
			String linkMoreUrl) {
		// Explicit call to Object's constructor; it does nothing beyond the implicit one.
		super();
		this.coverUrl = coverUrl;
		this.albumId = albumId;
		this.albumName = albumName;
		this.albumType = albumType;
		this.albumPicUrl = albumPicUrl;
		this.albumSingerName = albumSingerName;
		this.singerPicUrl = singerPicUrl;
		this.singerNickName = singerNickName;
		this.singerBirth = singerBirth;
		this.singerAstro = singerAstro;
		this.singerBloodType = singerBloodType;
		this.singerNativePlace = singerNativePlace;
		this.albumProvider = albumProvider;
		this.issueTime = issueTime;
		this.language = language;
		this.albumDesc = albumDesc;
		this.singerDesc = singerDesc;
		this.linkMoreUrl = linkMoreUrl;
	}

	/**
	 * The fields are public, so code can change them without these setters; the accessors add no
	 * behaviour beyond direct access.
	 */
	public String getCoverUrl() {
		return coverUrl;
	}

	/**
	 * Setters accept null and replace the value outright.
	 */
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public String getAlbumType() {
		return albumType;
	}

	public void setAlbumType(String albumType) {
		this.albumType = albumType;
	}

	public String getAlbumPicUrl() {
		return albumPicUrl;
	}

	public void setAlbumPicUrl(String albumPicUrl) {
		this.albumPicUrl = albumPicUrl;
	}

	public String getAlbumSingerName() {
		return albumSingerName;
	}

	public void setAlbumSingerName(String albumSingerName) {
		this.albumSingerName = albumSingerName;
	}

	public String getSingerPicUrl() {
		return singerPicUrl;
	}

	public void setSingerPicUrl(String singerPicUrl) {
		this.singerPicUrl = singerPicUrl;
	}

	public String getSingerBirth() {
		return singerBirth;
	}

	public void setSingerBirth(String singerBirth) {
		this.singerBirth = singerBirth;
	}

	public String getSingerAstro() {
		return singerAstro;
	}

	public void setSingerAstro(String singerAstro) {
		this.singerAstro = singerAstro;
	}

	public String getSingerBloodType() {
		return singerBloodType;
	}

	public void setSingerBloodType(String singerBloodType) {
		this.singerBloodType = singerBloodType;
	}

	public String getSingerNativePlace() {
		return singerNativePlace;
	}

	public void setSingerNativePlace(String singerNativePlace) {
		this.singerNativePlace = singerNativePlace;
	}

	public String getAlbumProvider() {
		return albumProvider;
	}

	public void setAlbumProvider(String albumProvider) {
		this.albumProvider = albumProvider;
	}

	public String getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getAlbumDesc() {
		return albumDesc;
	}

	public void setAlbumDesc(String albumDesc) {
		this.albumDesc = albumDesc;
	}

	public String getSingerDesc() {
		return singerDesc;
	}

	public void setSingerDesc(String singerDesc) {
		this.singerDesc = singerDesc;
	}

	public String getLinkMoreUrl() {
		return linkMoreUrl;
	}

	public void setLinkMoreUrl(String linkMoreUrl) {
		this.linkMoreUrl = linkMoreUrl;
	}

	/**
	 * Accessors for singerNickName, the eighth constructor argument, sit after the others but
	 * behave the same way.
	 */
	public String getSingerNickName() {
		return singerNickName;
	}

	public void setSingerNickName(String singerNickName) {
		this.singerNickName = singerNickName;
	}
}
