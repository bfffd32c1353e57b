/*
 * Holds the app's shared configuration: mostly public static values that any code in the process
 * can read and, where not final, reassign, plus instance fields holding the server endpoint
 * strings. Static fields are initialized in textual order when the class first loads. The endpoint
 * strings are instance fields built from WEBSITE_URL, so reading them needs a BaseConfig object.
 * Several paths are copied from MyApplication's static fields at class load, so reassigning those
 * fields afterwards does not change the copies kept here. Most identifiers are numeric values
 * stored as strings.
 */
package com.eldero.android.product.config;

import android.annotation.SuppressLint;

import com.fenghj.android.utilslibrary.o;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

public class BaseConfig {

    public static String UUID = getUUID();

    /**
     * Returns whatever ANDROID_ID holds at the moment of the call; the annotation only silences
     * the lint check on hardware identifiers.
     */
    @SuppressLint("HardwareIds")
    public static String getUUID() {
        return ANDROID_ID;
    }

    /**
     * Stays empty until something assigns it; getUUID always reads the current value.
     */
    public static String ANDROID_ID = "";

    public static int REQUEST_FAIL=500;//接口返回码失败的code
    //旧版接口的公共参数
    public static String SITEID = "1";
    public static String CLIENTTYPE = "3";
    public static String VERSION = "3.3.2";
    //侧滑模式：1只有左侧菜单
    public static int SLIDE_MODE = 1;
    //左侧菜单样式：1单列列表 2双列宫格 3三列宫格，其它为当前的导航菜单
    public static int LEFT_MOD_TYPE = 0;
    //当前查看的报料的视频、音频地址
    public static String videourl = "";
    /**
     * Like videourl, a single process-wide slot for the item being viewed, so the last writer
     * wins.
     */
    public static String autiourl = "";
    //应用广场页面（标签式首页的用户标签）
    public static String SQUARE = BaseConfig.WEBSITE_URL + "/square.html";
    public static int NIGHTVALUE=80;//黑夜模式的值

    public static int SHOWCOLUMNNUM = 8;//首页默认显示几个栏目数量
    public static int CANDELETECOLUMNNUM = 1;//可删除栏目的最小个数

    public static String CITYNAME="北京";   //定位城市
    /**
     * Default location paired with CITYNAME; both are separate mutable statics, so changing one
     * does not update the other.
     */
    public static String CITYCODE="101010100";
    //迈点
    public static String MdAppKey = "YOUR_MD_APP_KEY";//上线私钥
    public static String JgId = "YOUR_JG_ID";//上线id
    public static String MdIp = "http://203.0.113.10";//上线ip
    public static boolean MdUpNow = true;//是否立刻上报数据
    //包路径
    public static String HOME_PACKAGE_URL = "com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity";

    //定位配置
    public static boolean OPEN_LOCATION = true;  //是否开启定位

    //条目默认值
    public static int LIST_COUNT = 10;

    //九个宫格个数
    public static int GD_BANNER_LIST_COUNT = 4;  //首页的九个宫格
    //banner个数
    public static int BANNER_LIST_COUNT = 6;
    //widgets个数
    public static int COLUMNWITH_LIST_COUNT = 4;
    //首页的九个宫格
    public static int GDCOLUMNWITH_LIST_COUNT = 15;
    //首页视频的九个宫格
    public static int GDVIDEOCOLUMNWITH_LIST_COUNT = 5;

    //banner切换动画时间
    public static int BANNER_INTERVAL = 4000;
    //是否轮播
    public static boolean ISAUTO = true;
    //是否开启评论
    public static boolean OPEN_COMMENT = true;
    //是否开启分享
    public static boolean OPEN_SHARE = true;

    //底部导航title颜色
    public static String COLOR_ONE="#00558E";
    //banner颜色
    public static String COLOR_TWO="#00558E";
    //热点5个颜色循环
    public static String[] COLOR_THREE={"#EB413D","#FF8D31","#379BCD","#E66466","#0AAFAA"};

    //文章详情页信息设置
    public static String GOL_ARTICAL_PADDINGSIZE="15px";//正文left，right 的padding值
    public static String GOL_ARTICAL_TITLE_FONTSIZE="25px";//文章标题字体大小
    public static String GOL_ARTICAL_DATE_FONTSIZE="12px";//文章日期字体大小
    /**
     * These sizes are CSS length strings with the unit included, so they can be inserted into
     * markup unchanged; the three body sizes step by 2px from 16px to 20px.
     */
    public static String GOL_ARTICALTEXT_S_FONTSIZE="16px";//文章正文字体大小（小）
    public static String GOL_ARTICALTEXT_M_FONTSIZE="18px";//文章正文字体大小（中）
    public static String GOL_ARTICALTEXT_L_FONTSIZE="20px";//文章正文字体大小（大）
    public static String GOL_TEXT_LINEHEIGHT="30px";//段落的行间距

    public static int SEARCH_TYPE=0;//资讯<0>,政务<1>，区县<2>

    //矫正视频的article
    public static final String VIDEORESOURCEID = "790";
    //列表id
    public static final String One_INFOLIST_TYPE = "120";
    public static final String Three_INFOLIST_TYPE = "121";
    public static final String FOUR_INFOLIST = "122";
    public static final String ONE_VIDEO_INFOLIST_TYPE = "124";
    public static final String INFO_TYPE = "188";
    public static final String DEDINED_VIDEO_CELL = "130";
    public static final String SHUJU_CELL = "21";

    public static final String SPECIAL_TOPIC_CELL = "118";
    public static final String INFOLIST_FOUR_CELL = "141";
    public static final int INFOLIST_JG_COUNT = 100;
    /********多报头*********/
    public static final String INFOLIST_FIVE_CELL = "142";
    /**
     * Continues from INFOLIST_FIVE_CELL at "142", adding one per variant up to "152" for the
     * fifteenth.
     */
    public static final String INFOLIST_SIX_CELL = "143";
    public static final String INFOLIST_SEVEN_CELL = "144";
    public static final String INFOLIST_EIGHT_CELL = "145";
    public static final String INFOLIST_NINE_CELL = "146";
    public static final String INFOLIST_TEN_CELL = "147";
    public static final String INFOLIST_ELEVEN_CELL = "148";
    public static final String INFOLIST_TWELEVEN_CELL = "149";
    public static final String INFOLIST_THIRTEEN_CELL = "150";
    public static final String INFOLIST_FOURTEEN_CELL = "151";
    public static final String INFOLIST_FIFTEEN_CELL = "152";
    /*********接口地址********/
    public String splashapi = WEBSITE_URL + "/jmp/interfaces/splash.do";
    public String allcolapi = WEBSITE_URL + "/jmp/interfaces/chancates.do";
    public String colapi = WEBSITE_URL + "/jmp/interfaces/cates.do";
    public String infolistapi = WEBSITE_URL + "/jmp/interfaces/infolist.do";
    public String article = WEBSITE_URL + "/jmp/interfaces/infocontent.do";
    //频道设置
    public String channelsapi = WEBSITE_URL + "/jmp/interfaces/first.do";
    public String update = WEBSITE_URL + "/jmp/interfaces/version.do";
    //点赞
    public String  praise = WEBSITE_URL + "/jmp/interfaces/goodadd.do";
    //点赞数
    public String  praiseNum = WEBSITE_URL + "/jmp/interfaces/infocount.do";
    //评论
    public String  comment = WEBSITE_URL + "/jmp/interfaces/commentadd.do";
    //评论列表
    public String  commentList = WEBSITE_URL + "/jmp/interfaces/commentlist.do";
    public String  kuarticle = WEBSITE_URL + "/jmp/interfaces/pic.do";
    public String  sinablog = WEBSITE_URL + "/jmp/interfaces/blog_c.do";
    public String  qqblog = WEBSITE_URL + "/jmp/interfaces/blog_t.do";
    //报料：分类、公开列表、我的报料、详情、提交
    public String factclassify = WEBSITE_URL + "/jmp/interfaces/factclassify.do";
    public String factlist = WEBSITE_URL + "/jmp/interfaces/factlist.do";
    public String myfactlist = WEBSITE_URL + "/jmp/interfaces/myfactlist.do";
    public String factdetail = WEBSITE_URL + "/jmp/interfaces/factdetail.do";
    public String factposturl = WEBSITE_URL + "/jmp/interfaces/factpost.do";
    //网上调查：列表、详情、提交、结果
    public String researchlist = WEBSITE_URL + "/jmp/interfaces/researchlist.do";
    public String researchdetail = WEBSITE_URL + "/jmp/interfaces/researchdetail.do";
    public String researchsubmit = WEBSITE_URL + "/jmp/interfaces/researchsubmit.do";
    public String researchresult = WEBSITE_URL + "/jmp/interfaces/researchresult.do";
    //意见征集：征集列表、征集详情、意见列表、提交意见
    public String idealevylist = WEBSITE_URL + "/jmp/interfaces/idealevylist.do";
    public String idealevycontent = WEBSITE_URL + "/jmp/interfaces/idealevycontent.do";
    public String idealist = WEBSITE_URL + "/jmp/interfaces/idealist.do";
    public String ideacommit = WEBSITE_URL + "/jmp/interfaces/ideacommit.do";
    //天气
    public String weatherInfo = WEBSITE_URL + "/jmp/interfaces/weather_new.do";
    public String weatherCity = WEBSITE_URL + "/jmp/interfaces/area_new.do";
    //订阅列表
    public String pushlist = WEBSITE_URL + "/jmp/interfaces/pushinfolist.do";
    //搜索结果列表
    public String  searchinfolist = WEBSITE_URL + "/jmp/interfaces/searchinfolist.do";
    /**
     * The account endpoints (login, password change, registration, verification code) and the
     * head-picture upload follow the same WEBSITE_URL pattern as the rest.
     */
    public String uploadheadpic = WEBSITE_URL + "/jmp/interfaces/uploadheadpic.do";
    public String userlogin = WEBSITE_URL + "/jmp/interfaces/login.do";
    public String userupdatepass = WEBSITE_URL + "/jmp/interfaces/updatepass.do";
    public String userregist = WEBSITE_URL + "/jmp/interfaces/regist.do";
    public String sendcode = WEBSITE_URL + "/jmp/interfaces/sendcode.do";
    //按订阅维度 获取列表接口
    public String subclassify = WEBSITE_URL + "/jmp/interfaces/bookcatesdimension.do";
    //全部订阅列表
    public String bookcates = WEBSITE_URL + "/jmp/interfaces/bookcateslist.do";
    //我的订阅列表
    public String mycateslist = WEBSITE_URL + "/jmp/interfaces/mybookcateslist.do";
    //我的订阅增加
    public String myaddcates = WEBSITE_URL + "/jmp/interfaces/mybookcates.do";
    public String cardinfo = WEBSITE_URL + "/jmp/interfaces/cardinfolist.do";
    public String infodetail = WEBSITE_URL + "/jmp/interfaces/infodetail.do";
    public String offlinedownload = WEBSITE_URL + "/jmp/interfaces/offlinedownload.do";
    public String offlinelist = WEBSITE_URL + "/jmp/interfaces/offlinelist.do";
    public String offlineupdate = WEBSITE_URL + "/jmp/interfaces/offlineupdate.do";
    /**
     * 云书架
     */
    public String readershelf = "http://cms.vendor.example/jmp_3.0/interfaces/ebookcates.do";
    /**
     * 云书架书籍信息
     */
    public String readerdetail = "http://cms.vendor.example/jmp_3.0/interfaces/ebookdetail.do";
    //投诉建议，详情页面
    public String opinionSubmit = WEBSITE_URL + "/jmp/interfaces/feedback/uploadfeed.do";
    //投诉建议列表页
    public String opinionList = WEBSITE_URL + "/jmp/interfaces/feedback/list.do";

    /**
     * A complete literal that does not use WEBSITE_URL, and its query string repeats the values of
     * SITEID and CLIENTTYPE as text, so changing those fields or the server address leaves this
     * string as it is.
     */
    public static final String COMMUNICATION_URL = "http://www.portal.example/jact/front/mobile_index.action?sysid=1&clientType=3";
    //应用服务器地址
    public static final String WEBSITE_URL = "http://www.portal.example";
    /**
     * The privacy pages also come from WEBSITE_URL, but under jmp/privacyservices instead of the
     * interfaces path.
     */
    public static final String URL_SERVICE_AGGREMENT = WEBSITE_URL + "/jmp/privacyservices/yhfwxy.html";
    public static final String URL_SERVICE_POLICENCY = WEBSITE_URL + "/jmp/privacyservices/yhyszc.html";
    //数据库版本号
    public static final int DB_VERSION = 3;
    //数据库名称
    public static final String DB_NAME = "jmportal.db";

    /**
     * jigoujieshao holds the same "126" as ONE_MECHDETTYPE, so the value alone doesn't tell which
     * name it came from.
     */
    public static final String jigoujieshao = "126";
    public static final String juzhangzhichuang = "127";
    public static final String shensuo = "128";
    /**
     * cell_jieshao, cell_juzhang and cell_updown carry the same strings as INFOLIST_THIRTEEN_CELL,
     * INFOLIST_FOURTEEN_CELL and INFOLIST_FIFTEEN_CELL ("150", "151", "152"), so comparing a value
     * cannot tell the two groups apart.
     */
    public static final String cell_jieshao = "150";
    public static final String cell_juzhang = "151";
    public static final String cell_single = "166";

    public static final String cell_updown = "152";

    //轮播图资源id，用于1区功能
    public static final String BANNER_ID = "7";
    //1区+单条视频直播的栏目id
    public static final String ONE_MECHDETTYPE =  "126";
    //搜索列表的id
    public static String HotSearchId =  "89";

    //资源id
    public static final String VIDEO_RESID_FALSE =  "27";
    /**
     * Kept as strings like the other identifiers, so code that needs them as numbers has to parse
     * them first.
     */
    public static final String NEWS_RESID_TRUE =  "42";
    //分享下载APPd地址
    public static final String SHAREDOWNLOAD_URL = "http://www.download.example/";
    public static final int SIGNATURE_HASHCODE = 26305432;
    /**
     * Process-wide mutable slot that starts as null; readers must handle null until something
     * assigns it, and every screen sees the same object.
     */
    public static ColumnEntity.ResourceEntity entity = null;

    //系统office文件的路径
    public static String SYSTEM_OFFICE_SDCARDPATH= MyApplication.SYSTEM_OFFICE_SDCARDPATH;
    //系统文件下载的路径
    public static String OFFLINE_FILEDOWNLOAD= MyApplication.OFFLINE_FILEDOWNLOAD;
    //系统解压文件的路径
    public static String SYSTEM_ZIP= MyApplication.SYSTEM_ZIP;
    //阅读器书籍下载的路径
    public static String READER_FILEDOWNLOAD= MyApplication.SYSTEM_Reader_SDCARDPATH;
    //系统新闻图片的路径
    public static String SYSTEM_INFOPICPATH =   o.b("") + "eldero/picture/infopic/";

}
