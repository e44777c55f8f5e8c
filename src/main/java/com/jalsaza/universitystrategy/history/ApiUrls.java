/*
 * Holds the app's backend addresses as public static strings, each made by joining a path onto
 * BASE, plus a few mutable static fields that screens read and write as shared state. Paths with
 * %s are templates that callers fill with String.format, passing values in the order the
 * placeholders appear; CommunityPostDetailActivity does this with COMMUNITY_POST_DETAIL_URL and a
 * post id. Paths without placeholders are used as they stand or have a value appended. The mutable
 * fields are plain statics with no synchronization or persistence, so they start over from their
 * initial values whenever the process restarts.
 */
package com.jalsaza.universitystrategy.history;

/**
 * Addresses of the app's backend. Every address is built from one base, the system property
 * "api.host" (default http://localhost:8080/), read once when this class loads.
 * Placeholders are all %s; callers pass ints and Strings.
 */
public class ApiUrls {
	/**
	 * Paths are appended with no leading slash, so a host given through api.host must end in "/".
	 * Without it the host runs straight into the path, and INDEX_URL would end in "8080index".
	 */
	public static final String BASE = System.getProperty("api.host", "http://localhost:8080/");

	/** Debug log switch (DebugLog). */
	public static boolean debugLog = false;
	/** Set from the splash reply, not read. */
	public static String apiDomain = BASE;
	/**
	 * Both ad flags start false on each process start; any screen may set them, and nothing here
	 * resets them.
	 */
	public static boolean adLoaded = false;
	public static boolean adShown = false;
	/**
	 * Not final, unlike the addresses below, so it can be replaced at run time.
	 */
	public static String adImageUrl = BASE + "img/ad.png";

	public static final String SHARE_APP_TITLE = "高考志愿";
	/** Right title buttons that no listener serves: an empty slot across from the back button. */
	public static final String TITLE_RIGHT_TEXT = "";
	public static final String RIGHT_BUTTON_TEXT = "";
	public static final String TITLE_RIGHT_BUTTON = "";
	/**
	 * TITLE_LEFT_BUTTON and LEFT_BUTTON_TEXT carry the same label, so changing the back-button
	 * text means changing both.
	 */
	public static final String TITLE_LEFT_BUTTON = "返回";
	public static final String LEFT_BUTTON_TEXT = "返回";
	public static final String LEFT_ICON_URL = BASE + "img/left_icon.png";

	// images (a file name or path is appended)
	public static final String IMAGE_HOST_URL = BASE + "img/medal/";
	public static final String IMAGE_BASE_URL = BASE + "img/medal/";
	public static final String IMG_URL_PREFIX = BASE + "img/medal/";
	public static final String IMAGE_URL_PREFIX = BASE + "img/school/";
	/**
	 * Each of the four image templates takes one value, the bare id without extension:
	 * String.format(SCHOOL_LOGO_URL, 12) gives BASE + "img/logo/12.png".
	 */
	public static final String SCHOOL_LOGO_URL = BASE + "img/logo/%s.png";
	public static final String SCHOOL_PHOTO_URL = BASE + "img/photo/%s.png";
	public static final String NEWS_IMAGE_URL = BASE + "img/news/%s.png";
	public static final String XINGZUO_IMAGE_URL = BASE + "img/xingzuo/%s.png";
	/**
	 * Ends in "post_id=" with no %s, so the id is appended by concatenation. String.format would
	 * ignore the extra argument and leave the id out.
	 */
	public static final String POST_SHARE_URL = BASE + "community/post/share?post_id=";

	// web pages opened in BrowserActivity
	public static final String NEWS_DETAIL_URL = BASE + "page/news?news_id=%s";
	public static final String SCHOOL_LIFE_URL = BASE + "page/school_life?uni_id=%s";
	public static final String MAJOR_QUERY_URL = BASE + "page/major_query";
	public static final String MY_VOUCHERS_URL = BASE + "page/my_vouchers?uid=%s&sign=%s";
	public static final String YOUHUI_URL = BASE + "page/youhui?uid=%s&sign=%s";

	// GET
	public static final String splashInfoUrl = BASE + "app/splash";
	public static final String INDEX_URL = BASE + "index";
	public static final String SCHOOL_INDEX_URL = BASE + "school/index";
	public static final String URL_EXIT_LOGIN = BASE + "user/logout";
	/**
	 * URL_EXIT_LOGIN and LOGOUT_URL name the same user/logout address.
	 */
	public static final String LOGOUT_URL = BASE + "user/logout";
	/**
	 * Several user templates take uid then gkptoken, in that order.
	 */
	public static final String MY_MAJOR_URL = BASE + "user/my_major?uid=%s&gkptoken=%s";
	public static final String MY_SCHOOL_LIST_URL = BASE + "user/my_school";
	public static final String VOUCHERS_LIST_URL = BASE + "user/vouchers?status=%s";
	public static final String SCHOOL_RANK_TABS_URL = BASE + "rank/tabs?type=%s";
	public static final String USER_INFO_URL = BASE + "user/info?uid=%s&gkptoken=%s";
	public static final String PERSON_PAGE_URL = BASE + "user/gold_brick?uid=%s&gkptoken=%s";
	/**
	 * Takes five values, filled in the order uid, gkptoken, start, count, see_uid. For example, 7,
	 * t, 0, 20, 9 yields "...?uid=7&gkptoken=t&start=0&count=20&see_uid=9".
	 */
	public static final String COMMUNITY_USER_CENTER_URL = BASE + "community/user_center?uid=%s&gkptoken=%s&start=%s&count=%s&see_uid=%s";
	public static final String FORECAST_REPORT_URL = BASE + "forecast/report?uid=%s&kp_id=%s";
	public static final String FORECAST_SINGLE_QUESTION_URL = BASE + "forecast/question?question_id=%s";
	/**
	 * The three forecast list templates order their values differently: forecastKpListUrl takes
	 * subject, kp, uid; kpListUrl takes subject, uid; ForecastMyQuestionList begins with uid.
	 * String.format fills placeholders strictly left to right, so check the order before calling
	 * it.
	 */
	public static final String forecastKpListUrl = BASE + "forecast/kp_questions?subject_id=%s&kp_id=%s&uid=%s";
	public static final String kpListUrl = BASE + "forecast/kp_list?subject_id=%s&uid=%s";
	public static final String ForecastMyQuestionList = BASE + "forecast/my_questions?uid=%s&subject_id=%s&start=%s&count=%s";
	public static final String MAJOR_LIST_URL = BASE + "major/list?code=%s";
	public static final String MAJOR_RECOMMEND_URL = BASE + "major/recommend?type=%s";
	public static final String NEWS_LIST_URL = BASE + "news/list?tab_id=%s&start=%s";
	/**
	 * The order is area_id, wenli, uni_id; PROVINCE_LINE_URL takes the same first two values.
	 */
	public static final String SCHOOL_ENROLL_URL = BASE + "school/enroll?area_id=%s&wenli=%s&uni_id=%s";
	public static final String PROVINCE_LINE_URL = BASE + "province/line?area_id=%s&wenli=%s";
	public static final String SCHOOL_INFO_URL = BASE + "school/info?uni_id=%s";
	public static final String SCHOOL_IMAGE_LIST_URL = BASE + "school/images?uni_id=%s";
	public static final String SCHOOL_MAJOR_LIST_URL = BASE + "school/majors?uni_id=%s";
	public static final String SCHOOL_SCORE_URL = BASE + "school/score?uni_id=%s&area_id=%s";
	/**
	 * String.format inserts the name as given and does not URL-encode it. Text with spaces, "&" or
	 * non-ASCII characters has to be encoded by the caller first. The same holds for the keyword
	 * and name values of the search templates.
	 */
	public static final String SCHOOL_REAL_URL = BASE + "school/real?name=%s";
	public static final String SCHOOL_LIST_BY_CITY = BASE + "school/list_by_city?city_id=%s&start=%s";
	public static final String SCHOOL_LIST_BY_TAG = BASE + "school/list_by_tag?tag_id=%s&start=%s";
	public static final String SCHOOL_RANK_LIST_URL = BASE + "rank/list?rank_id=%s&start=%s";
	public static final String SEARCH_SCHOOL_BY_AREA_URL = BASE + "school/list_by_area?prov_id=%s";
	public static final String SEARCH_VOLUNTEER_URL = BASE + "tool/volunteer?score=%s&wenli=%s&area_id=%s&start=%s";
	public static final String TOOL_AST_SEARCH_URL = BASE + "tool/ast_score?area_id=%s";
	public static final String TOOL_SPECIALTY_SEARCH_URL = BASE + "tool/specialty?area_id=%s&wenli=%s&name=%s&start=%s";
	public static final String UNI_BEAUTIFUL_LIST_URL = BASE + "school/beautiful?uni_id=%s&type=%s&start=%s";
	/**
	 * Same template as UNI_BEAUTIFUL_LIST_URL, taking uni_id, type and start.
	 */
	public static final String BEAUTIFUL_LIST_URL = BASE + "school/beautiful?uni_id=%s&type=%s&start=%s";
	public static final String SEARCH_SCHOOL_URL = BASE + "school/search?keyword=%s";
	public static final String BASE_DATA_URL = BASE + "app/base_data";
	public static final String SCHEDULE_URL = BASE + "forecast/schedule";

	// POST (form)
	public static final String LOGIN_URL = BASE + "user/third_login";
	/**
	 * LOGIN_URL and URL_THIRD_LOGIN both point at user/third_login.
	 */
	public static final String URL_THIRD_LOGIN = BASE + "user/third_login";
	public static final String URL_USER_LOGIN = BASE + "user/login";
	public static final String URL_RESET_PASSWORD = BASE + "user/reset_password";
	public static final String USER_CENTER_MEDAL_URL = BASE + "user/medals";
	public static final String CHANGE_MAJOR_STATUS_URL = BASE + "user/major_status";
	public static final String CHANGE_SCHOOL_STATUS_URL = BASE + "user/school_status";
	public static final String BUY_MEDAL_URL = BASE + "user/medal/buy";
	public static final String WEAR_MEDAL_URL = BASE + "user/medal/wear";
	public static final String REPORT_URL = BASE + "community/report";
	public static final String LIKE_URL = BASE + "community/like";
	public static final String DAILY_LOGIN_URL = BASE + "user/daily_login";

	// multipart
	public static final String FACE_UPLOAD_URL = BASE + "user/face_upload";

	// other screens
	public static final String NEWS_INDEX_URL = BASE + "news/index";
	public static final String EVERYDAY_LIST_URL = BASE + "school/everyday?start=%s";
	public static final String MAJOR_DETAIL_URL = BASE + "major/detail?major_id=%s&uid=%s";
	public static final String MAJOR_HOT_URL = BASE + "major/hot";
	public static final String MAJOR_SEARCH_URL = BASE + "major/search?keyword=%s";
	public static final String FORECAST_AUTHORITY_URL = BASE + "forecast/authority?kp_id=%s";
	/**
	 * Takes four values in order: uid, subject_id, kp_id, date.
	 */
	public static final String FORECAST_QUESTION_LIST_URL = BASE + "forecast/question_list?uid=%s&subject_id=%s&kp_id=%s&date=%s";
	public static final String FORECAST_UPLOAD_RESULT_URL = BASE + "forecast/upload_result";
	public static final String FORECAST_CATCH_URL = BASE + "forecast/catch";
	public static final String AUTH_CODE_URL = BASE + "user/authcode";
	public static final String REGISTER_URL = BASE + "user/register";
	public static final String FORGET_PSW_URL = BASE + "user/forget_password";
	public static final String BIND_PHONE_URL = BASE + "user/bind_phone";
	public static final String COMPLETE_INFO_URL = BASE + "user/complete_info";
	public static final String FEEDBACK_URL = BASE + "user/feedback";
	public static final String COMMUNITY_INTEGRAL_RANK_URL = BASE + "community/integral_rank";
	public static final String COMMUNITY_POST_DETAIL_URL = BASE + "community/post_detail?post_id=%s";
	public static final String COMMUNITY_TOPIC_DETAIL_URL = BASE + "community/topic_detail?subject_id=%s";
	public static final String MAJOR_SALARY_URL = BASE + "major/salary?major_id=%s";
	public static final String MAJOR_SCHOOL_URL = BASE + "major/schools?major_id=%s";
	public static final String AVATAR_UPLOAD_URL = BASE + "user/avatar_upload";
}
