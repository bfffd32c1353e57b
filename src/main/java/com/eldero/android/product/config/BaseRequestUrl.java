/*
 * Builds the request URLs the app sends to its server, through one shared instance obtained from
 * getInstance. Most builders take an endpoint base from the BaseConfig held in config. They then
 * append a fixed siteid and clienttype, the app version, the device UUID and the caller's
 * arguments as query parameters, ending with a signature pair. That pair is uniquecode, the
 * current time in milliseconds, and tokenuuid, the lowercase hex MD5 that md5 computes over that
 * time, TOKEN_SECRET and BaseConfig.UUID. A few getters return an endpoint bare, and two weather
 * overloads extend another builder's result.
 */
package com.eldero.android.product.config;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class BaseRequestUrl {

	/**
	 * Sent as the version parameter in every signed URL built here, so the server sees the same
	 * value on each request.
	 */
	private static final String VERSION_NAME = "3.3.2";
	// Salt mixed into the request token
	private static final String TOKEN_SECRET = "YOUR_TOKEN_SECRET";

	/**
	 * Holds the endpoint bases. It is created once in the private constructor and only read
	 * afterwards; each builder appends its query string to one of its fields.
	 */
	private BaseConfig config;
	private static BaseRequestUrl mRequest = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * the BaseConfig is also built only once.
	 */
	public static BaseRequestUrl getInstance() {
		if (mRequest == null) {
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}

	private BaseRequestUrl() {
		config = new BaseConfig();
	}

	/**
	 * Uses the same sendcode endpoint as getMailCode; the only difference is that the target goes
	 * in phone here and in loginid there.
	 */
	public String getPhoneCode(String phone) {
		// One Date is read for both uniquecode and tokenuuid so the hashed time equals the sent
		// time; two separate clock reads could differ by a millisecond. For a time of 1000,
		// uniquecode is 1000 and tokenuuid is md5("1000" + TOKEN_SECRET + UUID).
		Date date = new Date();
		return config.sendcode + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&phone="
				+ phone +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	public String getMailCode(String loginid) {
		Date date = new Date();
		return config.sendcode + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&loginid="
				+ loginid+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}

	/**
	 * Returns the registration endpoint as stored, with no query string, version or signature
	 * appended.
	 */
	public String getUserRegisterUrl() {
		return config.userregist;
	}
	public String getUserUpdateUrl() {
		return config.userupdatepass;
	}
	public String getUserLoginUrl() {
		return config.userlogin;
	}
	/**
	 * Builds the update check request from only the common parameters and the signature, with no
	 * caller arguments.
	 */
	public String getUpdateUrl() {
		Date date = new Date();
		return config.update + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	/**
	 * 获取更多栏目接口
	 * @param cateid
	 * @param orderId
	 * @return
	 */
	public String getAllcolUrl(String cateid, String orderId) {
		// The cateid argument is sent as channelid here, while getColUrl sends the same kind of
		// argument as cateid.
		Date date = new Date();
		return config.allcolapi + "?siteid=1&clienttype=3&uuid=" + BaseConfig.UUID + "&version="
				+ VERSION_NAME +"&channelid=" + cateid + "&flag="
				+ orderId +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}
	/**
	 * 获取竖栏目接口
	 * @return
	 */
	public String getColUrl(String cateid, String orderId) {
		Date date = new Date();
		return config.colapi + "?siteid=1&clienttype=3&uuid=" + BaseConfig.UUID + "&version="
				+ VERSION_NAME +"&cateid=" + cateid + "&flag="
				+ orderId +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}
	//首页专区栏目
	public String getCardColUrl(String cateid, String orderId,String type,String cardorder) {
		// Targets the same colapi endpoint as getColUrl, adding type and the card's position as
		// orderid.
		Date date = new Date();
		return config.colapi + "?siteid=1&clienttype=3&uuid=" + BaseConfig.UUID + "&version="
				+ VERSION_NAME +"&cateid=" + cateid + "&flag="
				+ orderId + "&type=" + type + "&orderid=" + cardorder +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}
	//专区列表
	public String getCardInfo(String columnid,String cardid, int pagetype) {
		// The pagetype int is written in decimal as type, and page is always sent as 2 whatever
		// the arguments are.
		Date date = new Date();
		return config.cardinfo + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&resourceid="
				+ columnid +"&orderid=" + cardid + "&type=" + pagetype + "&page=" + "2" +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}
	//参数配置
	public String getUrlSplash(String type) {
		// The type argument goes out as flag; siteid comes first here, but parameter order does
		// not change the signature, which covers only time, secret and UUID.
		Date date = new Date();
		return config.splashapi + "?siteid=1&uuid=" + BaseConfig.UUID + "&version="
				+ VERSION_NAME + "&clienttype=3&flag=" + type+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	/**
	 * Returns a fixed search address that asks for ten entries; it uses no config field, carries
	 * no version or UUID and is not signed.
	 */
	public String getHotsearch() {
		return "http://search.example/jrobot/search/plugin/wordranklist.do?size=10";
	}
	//首页频道
	public String getChannleUrl() {
		Date date = new Date();
		return config.channelsapi + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}

	/**
	 * Maps the arguments onto the list endpoint's names: orderType becomes time, pageType becomes
	 * flag, and the int type and pageIndex are written in decimal.
	 */
	public String getUrlInfo(String resourceId, String topId, String orderId,
			String orderType, String pageType, int type, int pageIndex) {
		Date date = new Date();
		return config.infolistapi + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&resourceid="
				+ resourceId + "&topid=" + topId + "&orderid=" + orderId
				+ "&time=" + orderType + "&flag=" + pageType + "&type="
				+ type + "&page=" + pageIndex+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}
	/**
	 * The orderType argument is sent as ziptime alongside the resource id.
	 */
	public String offlinelistupdate(String resid, String orderType) {
		Date date = new Date();
		return config.offlineupdate + "?siteid=1&uuid=" + BaseConfig.UUID + "&clienttype=3&version=" + VERSION_NAME + "&resid=" + resid + "&ziptime=" + orderType+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}	

	/**
	 * Calls the same infolistapi endpoint as getUrlInfo but sends only resourceid, type and page
	 * along with the common parameters.
	 */
	public String getIndexColumnUrlInfo(String resourceId, String topId, String orderId,
			String orderType, String pageType, int type, int pageIndex) {
		Date date = new Date();
		return config.infolistapi + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&resourceid="
				+ resourceId + "&type="
				+ type + "&page=" + pageIndex+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}

	/**
	 * contentId is sent as resourceid and titleId as titleid; getInfoDetailUrl builds the same
	 * pair against the infodetail endpoint.
	 */
	public String getUrlContent(String titleId, String contentId) {
		Date date = new Date();
		return config.article + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&resourceid="
				+ contentId + "&titleid=" + titleId+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}
	public String getInfoDetailUrl(String titleId, String articleId) {
		Date date = new Date();
		return config.infodetail + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&titleid="
				+ titleId + "&resourceid=" + articleId +"&uniquecode=" + date.getTime() + "&tokenuuid=" + 
				md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	public String getSubClassify(String classifyId) {
		Date date = new Date();
		return config.subclassify + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&flag="
				+ classifyId +"&uniquecode=" + date.getTime() + "&tokenuuid=" + 
				md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	
	/**
	 * The search text goes out as resourceid, the list type comes from BaseConfig.SEARCH_TYPE and
	 * the page size num from BaseConfig.LIST_COUNT.
	 */
	public String getSearchInfoUrl(String text, int pageIndex) {
		Date date = new Date();
		return config.searchinfolist + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&type=" + BaseConfig.SEARCH_TYPE +
				"&resourceid="+ text + "&page=" + pageIndex + "&num=" + BaseConfig.LIST_COUNT+"&uniquecode=" + date.getTime() + "&tokenuuid=" + 
				md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	
	/**
	 * isCheck is written as the integer type parameter next to the title and resource ids.
	 */
	public String getPraiseUrl(String contentId,String resourceId, int isCheck) {
		Date date = new Date();
		return config.praise + "?siteid=1&uuid=" + BaseConfig.UUID + "&clienttype=3&version="
				+ VERSION_NAME + "&titleid=" + contentId + "&resourceid=" + resourceId + "&type=" + isCheck+"&uniquecode=" + date.getTime() + "&tokenuuid=" + 
				md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}

	public String getNumUrl(String resourceId, String titleId, int type) {
		Date date = new Date();
		return config.praiseNum + "?siteid=1&uuid=" + BaseConfig.UUID + "&clienttype=3&version="
				+ VERSION_NAME + "&titleid=" + resourceId + "&resourceid=" + titleId + "&type=" + type +"&uniquecode=" + date.getTime() + "&tokenuuid=" + 
				md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}

	/**
	 * Returns the comment endpoint bare, with no query or signature.
	 */
	public String getCommentUrl() {
		return config.comment;
	}

	/**
	 * crule is sent as ctype and the int type is written in decimal; BaseConfig.LIST_COUNT fills
	 * the page parameter.
	 */
	public String getCommentListUrl(String resourceId, String titleId, String commentId, String crule, int type) {
		Date date = new Date();
		return config.commentList + "?siteid=1&uuid=" + BaseConfig.UUID + "&clienttype=3" + "&version="
				+VERSION_NAME + "&titleid=" + resourceId + "&resourceid=" + titleId + "&commentid=" + commentId
				+ "&page=" + BaseConfig.LIST_COUNT + "&ctype=" + crule + "&type=" + type+"&uniquecode=" + date.getTime() + "&tokenuuid=" + 
				md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	/**
	 * Pages by number: uid becomes resourceid, count comes from BaseConfig.LIST_COUNT and page is
	 * the caller's page index.
	 */
	public String getMicroBlogSinaUrl(String uid, int page) {
		Date date = new Date();
		return config.sinablog + "?siteId=1" + "&uuid=" + BaseConfig.UUID + "&clienttype=3&version=" + 
				VERSION_NAME + "&resourceid=" + uid + "&count=" + BaseConfig.LIST_COUNT + "&page=" + page+"&uniquecode=" + date.getTime() + "&tokenuuid=" + 
				md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}

	public String getMicroBlogQQUrl(String uid, int pageflag, String pagetime, String lastid) {
		Date date = new Date();
		// pageflag 0 asks for the newest posts; 1 the posts before pagetime (seconds) and lastid.
		return config.qqblog + "?siteid=1&uuid=" + BaseConfig.UUID + "&clienttype=3&version=" +
				VERSION_NAME + "&resourceid=" + uid + "&reqnum=" + BaseConfig.LIST_COUNT + "&pageflag=" + pageflag
				+ "&pagetime=" + pagetime + "&lastid=" + lastid + "&uniquecode=" + date.getTime() + "&tokenuuid=" +
				md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}

	//报料分类
	public String getFactClassfy() {
		Date date = new Date();
		return config.factclassify + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID
				+ "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	//公开的报料列表，maxid 为 0 时取第一页，否则取 id 小于 maxid 的
	public String getPublicFact(String pagesize, int maxid, String classid) {
		Date date = new Date();
		return config.factlist + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&pagesize=" + pagesize + "&maxid=" + maxid + "&classid=" + classid
				+ "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	//我的报料列表
	public String getMySelfFact(String pagesize, int maxid, String loginid) {
		Date date = new Date();
		return config.myfactlist + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&pagesize=" + pagesize + "&maxid=" + maxid + "&loginid=" + loginid
				+ "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	//报料详情
	public String getFactDetial(String id) {
		Date date = new Date();
		return config.factdetail + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&id=" + id
				+ "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}

	//网上调查列表：type 1 刷新，2 取 topid/orderid（orderType 1）或 time（orderType 2）之后的
	public String getOnlineListUrl(int orderType, String topId, String orderId, String time, String flag, int type) {
		Date date = new Date();
		return config.researchlist + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&ordertype=" + orderType + "&topid=" + topId + "&orderid=" + orderId
				+ "&time=" + time + "&flag=" + flag + "&type=" + type + "&page=" + BaseConfig.LIST_COUNT
				+ "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	public String getOnlineDetailUrl(String surveyid) {
		Date date = new Date();
		return config.researchdetail + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&surveyid=" + surveyid
				+ "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	public String getOnlineSubmitUrl() {
		return config.researchsubmit;
	}
	/**
	 * Uses the same surveyid parameter as getOnlineDetailUrl but against the researchresult
	 * endpoint.
	 */
	public String getOnlineResultUrl(String surveyid) {
		Date date = new Date();
		return config.researchresult + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&surveyid=" + surveyid
				+ "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}

	//意见征集列表，分页同网上调查
	public String getIdeaLevyList(int orderType, String topId, String orderId, String time, String flag, int type) {
		Date date = new Date();
		return config.idealevylist + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&ordertype=" + orderType + "&topid=" + topId + "&orderid=" + orderId
				+ "&time=" + time + "&flag=" + flag + "&type=" + type + "&page=" + BaseConfig.LIST_COUNT
				+ "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	public String getIdeaLevyContent(String solicitationId) {
		Date date = new Date();
		return config.idealevycontent + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&solicitationid=" + solicitationId
				+ "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	//某一征集的意见列表
	public String getIdeaListUrl(String solicitationId, int orderType, String topId, String orderId, String time, String flag, int type) {
		Date date = new Date();
		return config.idealist + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&solicitationid=" + solicitationId + "&ordertype=" + orderType + "&topid=" + topId
				+ "&orderid=" + orderId + "&time=" + time + "&flag=" + flag + "&type=" + type + "&page=" + BaseConfig.LIST_COUNT
				+ "&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	/**
	 * Returns the opinion submit endpoint bare, with no query or signature.
	 */
	public String commitIdeaUrl() {
		return config.ideacommit;
	}

	public String getBookcates(String bookcates) {
		 Date date = new Date();
		return config.bookcates + "?siteid=1&clienttype=3&version="
                + VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&flag=" +bookcates +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}


    /**
     * Sends siteid=86 rather than the 1 used by most other builders here.
     */
    public String getReaderShelfUrl(String parid){
		Date date = new Date();
		return config.readershelf + "?siteid=86&clienttype=3&uuid=" + BaseConfig.UUID + "&version=" +VERSION_NAME
				+ "&parid=" + parid +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}

	/**
	 * Also uses siteid=86, matching getReaderShelfUrl, and takes the book's resourceid.
	 */
	public String getReaderDetailUrl(String resourceid){
		Date date = new Date();
		return config.readerdetail + "?siteid=86&clienttype=3&uuid=" + BaseConfig.UUID + "&version=" +VERSION_NAME
				+ "&resourceid=" + resourceid +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}


	/**
	 * 天气
	 * @return
	 */
	public String getWeatherCityUrl() {
		Date date = new Date();
		return config.weatherCity + "?siteid=1&uuid=" + BaseConfig.UUID + "&clienttype=3&version="
				+VERSION_NAME + "&uniquecode=" + date.getTime() + "&tokenuuid=" +
				md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}

	/**
	 * cityCode and cityName are inserted as given, next to each other, before the signature pair.
	 */
	public String getWeatherInfoUrl(String cityCode, String cityName) {
		Date date = new Date();
		return config.weatherInfo + "?siteid=1&uuid=" + BaseConfig.UUID + "&clienttype=3&version="
				+VERSION_NAME
				+ "&citycode=" + cityCode + "&cityname=" + cityName +
				"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}

	/**
	 * 天气（服务栏目）：resourceid 为天气栏目，flag 为本地城市列表的版本
	 */
	public String getWeatherCityUrl(String resourceid, String flag) {
		// Extends the signed city URL: resourceid and flag come after tokenuuid and, like every
		// other query value, are not part of the hash.
		return getWeatherCityUrl() + "&resourceid=" + resourceid + "&flag=" + flag;
	}

	public String getWeatherInfoUrl(String resourceid, String cityCode, String cityName) {
		// Builds the signed weather URL first and then appends resourceid, so a single clock read
		// serves both uniquecode and tokenuuid.
		return getWeatherInfoUrl(cityCode, cityName) + "&resourceid=" + resourceid;
	}
	//我的标签模块

	public String getMyCateslist(String account) {
		Date date = new Date();
		return config.mycateslist + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&loginid=" + account +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	//添加取消标签
	public String getMyaddcates(String cateid, String account, int type) {
		Date date = new Date();
		return config.myaddcates + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&loginid=" +account + "&resourceid=" + cateid + "&type=" + type +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	/*
	 * 下线详情
	 */
	public String offlinedownload(String resourceid) {
		Date date = new Date();
		return config.offlinedownload + "?siteid=1&uuid=" + BaseConfig.UUID + "&clienttype=3&version=" + VERSION_NAME + "&resourceid=" + resourceid +"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
	/**
	 * 消息推送接口
	 * @param orderId
	 * @param pullId
	 * @return
	 */
	public String getMessageUrl(String orderId, String pullId, int tempType) {
		// orderId is sent as sendtime and pullId as flag, while tempType is written in decimal as
		// type and page comes from BaseConfig.LIST_COUNT.
		Date date = new Date();
		return config.pushlist + "?siteid=1&clienttype=3&version=" + VERSION_NAME + "&uuid="
				+ BaseConfig.UUID + "&sendtime=" + orderId + "&type=" + tempType
				+ "&flag=" + pullId + "&page=" + BaseConfig.LIST_COUNT+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}
	/**
	 * 在线文档
	 */
	public String getUrlKuContent(String ztid, String resourceId) {
		// ztid is sent as titleid and resourceId as resourceid, the same pairing that
		// getUrlContent uses against the kuarticle endpoint.
		Date date = new Date();
		return config.kuarticle + "?siteid=1&clienttype=3&version="
				+ VERSION_NAME + "&uuid=" + BaseConfig.UUID + "&resourceid="
				+ resourceId + "&titleid=" + ztid+"&uniquecode=" + date.getTime() + "&tokenuuid=" + md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);

	}
	/**
	 * 上传头像
	 */
	public String uploadHeadpic() {
		// Returns the avatar upload endpoint bare, with no query or signature.
		return config.uploadheadpic;
	}
	//提交意见
	public String responseOpinion() {
		return config.opinionSubmit;
	}
	//获取意见列表
	public String responseOpinionlist(String loginid, int page, String cnodle) {
		Date date = new Date();
		return config.opinionList;
	}
	
	
	
	/**
	 * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of s. Every caller passes a
	 * string that starts with a millisecond time, so s is never null there.
	 */
	public String md5(String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            // Hashing the UTF-8 bytes keeps the digest the same across devices, whatever the
            // platform's default charset is.
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(2 * messageDigest.length);

            for (int i = 0; i < messageDigest.length; i++) {
                // Java bytes are signed: the mask turns -1 into 255, so it prints as ff rather
                // than ffffffff.
                int b = ((int) messageDigest[i]) & 0xFF;

                // Integer.toHexString drops leading zeros, so a byte of 10 would print as a lone
                // a; the padding makes it 0a and keeps every byte exactly two characters long.
                if (b < 0x10) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(b));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }
	/**
	 * 下线列表
	 * @return
	 */	
	public String offlinelist() {
		// Lists offline packages using only the common parameters and the signature;
		// offlinelistupdate and offlinedownload then address single entries by resource id.
		Date date = new Date();
		return config.offlinelist + "?siteid=1&uuid=" + BaseConfig.UUID + "&clienttype=3&version=" +
				VERSION_NAME+"&uniquecode=" + date.getTime() + "&tokenuuid=" + 
				md5(date.getTime() + TOKEN_SECRET +BaseConfig.UUID);
	}
}
