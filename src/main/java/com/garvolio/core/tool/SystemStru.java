/*
 * Groups fixed string names in one class so other code can share the same literals instead of
 * retyping them. Every member is a public static final String, and the class has no behaviour.
 * IDENTITIY holds "SYSTEM_PREFERENCE", and the other constants hold short key names, mostly in
 * camelCase.
 */
package com.garvolio.core.tool;

public class SystemStru {
	public static final String IDENTITIY = "SYSTEM_PREFERENCE";
	public static final String SYSTEM_PREFERENCES_INSTALL_CODE = "installCode";

	public static final String SYSTEM_PREFERENCES_PHONE_MODEL = "phoneModel";

	public static final String SYSTEM_PREFERENCES_PHONE_NUMBER = "phoneNumber";

	public static final String SYSTEM_PREFERENCES_SESSION_ID = "sessionId";

	public static final String SYSTEM_PREFERENCES_IMEI = "imei";

	public static final String SYSTEM_PREFERENCES_LOGIN_NUMBER = "loginNumber";

	public static final String SYSTEM_PREFERENCES_START_IMAGE_URL = "startImageUrl";

	public static final String SYSTEM_PREFERENCES_UPDATE_VER = "updateVer";

	public static final String SYSTEM_PREFERENCES_START_PEROID = "startPeroid";

	public static final String SYSTEM_PREFERENCES_END_PEROID = "endPeroid";

	public static final String SYSTEM_PREFERENCES_SMS = "sms";

	public static final String SYSTEM_PREFERENCES_IMSI = "imsi";

	public static final String SYSTEM_PREFERENCES_TIME = "time";
	public static final String SYSTEM_PREFERENCES_RANDOM_NUMBER = "randomNumber";
	public static final String SYSTEM_PREFERENCES_UPDATE_URL = "updateURL";

	public static final String SYSTEM_PREFERENCES_UPDATE_FORCE = "forceUpdate";
	public static final String SYSTEM_PREFERENCES_UPDATE_DES = "updateDes";
	public static final String SYSTEM_PREFERENCES_CHANNEL_CODE = "channelCode";
	public static final String SYSTEM_PREFERENCES_PRODUCT_CODE = "productCode";

	/**
	 * Unlike its neighbours, this key is in snake_case, so its value differs from
	 * SYSTEM_PREFERENCES_CLIENT_VERSION below and the two strings are not interchangeable.
	 */
	public static final String KEY_LAST_CLIENT_VERSION = "last_client_version";
	public static final String SYSTEM_PREFERENCES_CLIENT_VERSION = "clientVersion";

	public static final String NET_CONNECTION = "net_connection_type";
}
