/*
 * Holds the app's shared static state and lookup tables, and builds the request bodies for the
 * freight server's PHP endpoints. Each *xml method renders one UTF-8 XML document: a root carrying
 * a desc name and a single news element. The element's string attributes pass through xmlAttr, and
 * most builders also stamp the current ApiAccessor.sessionid plus an ackdate from TimeUtil. The
 * parallel province, pandc, province_id and cityes_id tables let returnprovinceindex,
 * returncityname and returncityid turn dash-separated province-city id strings into list indexes
 * or display names. returntypearryid does the same for the vehicle type, length and load tables.
 * post sends a multipart form with files and returns the reply text, and MD5 hashes strings to
 * lowercase hex.
 */
package com.renlatro.client.util;

import android.content.Context;

import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.model.FormFile;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Map;

/**
 * All members are static, so every mutable field here is process-wide state shared by all callers;
 * a value written by one caller is what the next builder or lookup reads.
 */
public class Constants
{
	public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	public static int PAGEINFO=0;
	public static int PAGEID=0;
	/**
	 * version holds the text 2.4, but Versionxml does not read it and takes its version as a
	 * parameter instead.
	 */
	public static String version="2.4";
	public static String updatestatus="0";
	public static int cid = -1;
	public static int lac = -1;
	/**
	 * Holds one Context for the whole process and stays null until some caller assigns it.
	 */
	public static Context context=null;
	public static String info = "";
	public static boolean Type_Moblie_Wap =false;
	
	public static String Proxy_host ="10.0.0.172";
	public static String Proxy_host_cmda ="10.0.0.200";
	
	/**
	 * imei starts empty and is copied into the IMEI attribute by labuploadgpsxml and
	 * baidulabuploadlabxml, so it must be filled before those run or the attribute is sent blank.
	 */
	public static String imei="";
	/**
	 * Starts with only the 请选择 placeholder entry; nothing in this class refills it.
	 */
	public static String[] district={"请选择"};
	public static String[][] todistrictarry=null;
	public static String[][] godistrictarry=null;
	public static String[] city={"北京","上海","天津","重庆"};
	/**
	 * Indexed in step with province_id, pandc and cityes_id: index 0 is the 请选择 placeholder and
	 * index i names the province whose server id is province_id[i].
	 */
	public static String[] province={"请选择","北京","上海","天津","重庆","安徽","福建","甘肃","广东","广西","贵州","海南","河北","河南","黑龙江","湖北","湖南","江苏","江西","吉林","辽宁","内蒙古","宁夏","青海","山东","山西","陕西","四川","新疆","西藏","云南","浙江","香港","澳门","台湾","海外"};
	/**
	 * Row i lists the cities of province[i], with 不限 at position 0; position j names the city
	 * whose id is cityes_id[i][j], which returncityname relies on when it joins names.
	 */
	public static String[][] pandc = {
		{"请选择"},
		{"不限","北京"},
		{"不限","上海"},
		{"不限","天津"},
		{"不限","重庆"},
		{"不限","合肥","芜湖","阜阳","蚌埠","淮南","马鞍山","淮北","铜陵","安庆","黄山","滁州","宿州","六安","毫州","池州","宣城"},
		{"不限","福州","厦门","三明","莆田","泉州","漳州","南平","龙岩","宁德"},
		{"不限","兰州","甘南","金昌","白银","天水","嘉峪关","武威","张掖","平凉","酒泉","庆阳","定西","陇南","临夏"},
		{"不限","广州","韶关","深圳","珠海","汕头","佛山","江门","湛江","茂名","肇庆","梅州","惠州","汕尾","河源","阳江","清远","东莞","中山","潮州","揭阳","云浮"},
		{"不限","南宁","柳州","桂林","梧州","北海","防城港","钦州","贵港","玉林","百色","贺州","河池","来宾","崇左"},
		{"不限","贵阳","遵义","六盘水","安顺","毕节","铜仁","黔东南苗族侗族自治州","黔西南布依族苗族自治州","黔南布依族苗族自治州"},
		{"不限","海口","三亚","五指山","琼海","儋州","文昌","东方","万宁","澄迈","定安","屯昌","临高","琼中","保亭","白沙","昌江","乐东","陵水","中沙群岛","西沙群岛","南沙群岛"},
		{"不限","石家庄","保定","衡水","张家口","邢台","唐山","秦皇岛","廊坊","邯郸","承德","沧州"},
		{"不限","郑州","平顶山","济源","驻马店","周口","漯河","新乡","安阳","濮阳","开封","鹤壁","信阳","南阳","许昌","商丘","三门峡","洛阳","焦作"},
		{"不限","哈尔滨","齐齐哈尔","鹤岗","鸡西","双鸭山","大庆","伊春","牡丹江","佳木斯","七台河","黑河","绥化","大兴安岭"},
		{"不限","武汉","黄石","襄阳","十堰","荆州","宜昌","荆门","鄂州","孝感","黄冈","咸宁","随州","仙桃","天门","潜江","神农架","恩施"},
		{"不限","长沙","株洲","湘潭","衡阳","邵阳","岳阳","常德","张家界","益阳","郴州","永州","怀化","娄底","湘西"},
		{"不限","南京","苏州","泰州","连云港","南通","扬州","宿迁","淮安","盐城","徐州","无锡","镇江","常州"},
		{"不限","南昌","景德镇","萍乡","新余","九江","鹰潭","赣州","吉安","宜春","上饶","抚州"},
		{"不限","长春","吉林","辽源","通化","白山","松原","四平","白城","延边"},
		{"不限","沈阳","大连","阜新","营口","盘锦","葫芦岛","锦州","本溪","铁岭","朝阳","辽阳","鞍山","丹东","抚顺"},
		{"不限","呼和浩特","呼伦贝尔","鄂尔多斯","锡林郭勒","包头","巴彦淖尔","阿拉善","赤峰","乌海","兴安","乌兰察布","通辽"},
		{"不限","银川","中卫","固原","吴忠","石嘴山"},
		{"不限","西宁","海西","海北","果洛","海东","黄南","海南","玉树"},
		{"不限","济南","聊城","滨州","菏泽","潍坊","日照","青岛","淄博","枣庄","东营","烟台","威海","济宁","泰安","莱芜","德州","临沂"},
		{"不限","太原","大同","阳泉","长治","晋城","朔州","晋中","忻州","临汾","运城","吕梁"},
		{"不限","西安","延安","商洛","安康","咸阳","铜川","渭南","宝鸡","榆林","汉中"},
		{"不限","成都","绵阳","乐山","眉山","自贡","达州","雅安","凉山","广元","攀枝花","广安","泸州","内江","巴中","甘孜","资阳","遂宁","南充","德阳","宜宾","阿坝"},
		{"不限","乌鲁木齐","克拉玛依","石河子","阿拉尔","图木舒克","五家渠","吐鲁番","哈密","和田","阿克苏","克孜勒苏柯尔克孜","巴音郭楞","昌吉","博尔塔拉","伊犁哈萨克","喀什","阿勒泰","塔城"},
		{"不限","拉萨","山南","那曲","林芝","昌都","阿里","日喀则"},
		{"不限","昆明","大理","昭通","丽江","文山","西双版纳","德宏","曲靖","迪庆","临沧","红河","楚雄","普洱","保山","玉溪","怒江"},
		{"不限","杭州","宁波","温州","丽水","金华","嘉兴","绍兴","衢州","台州","湖州","舟山"},
		{"不限","香港"},
		{"不限","澳门"},
		{"不限","台北","台东","台南","台中","嘉义","苗栗","高雄","花莲","金门","澎湖","马祖","宜兰","桃园","彰化","基隆","新竹","云林","南投","屏东","其他"},
		{"不限","亚洲","欧洲","北美","南美","非洲","大洋洲","澳洲"}
		};
	/**
	 * chetypestr, chewidthstr and zaizhongstr are display labels; each *_id array gives the server
	 * id for the label at the same index.
	 */
	public static String[] chetypestr={"请选择","单桥车","双桥车","前四后四","前四后八","挂车","平板车","保温车","冷藏车","高栏车","厢式车","半挂车","五轮车","后八轮车","二托三车","罐车","自卸车","封闭车","半封闭车","棉被车","集装箱车","斯太尔","太蓬车","大货车","小货车","其它"};
	/**
	 * Ids are not the position itself: the last label 其它 at index 25 maps to "11", so convert
	 * through returntypearryid rather than using the index directly.
	 */
	public static String[] chetypestr_id={"0","1","2","3","4","5","6","7","8","9","10","12","13","14","15","16","17","18","19","20","21","22","23","24","25","11"};
	public static String[] chewidthstr={"请选择","4米","4.2米","4.5米","4.8米","5米","5.8米","6米","6.2米","6.87米","7.2米","7.4米","7.6米","7.8米","8米","8.7米","8.8米","9米","9.6米","12.5米","13米","17.5米","其它"};
	/**
	 * Same non-positional mapping, e.g. 8米 at index 14 has id "1", so returntypearryid("1",
	 * chewidthstr_id) returns 14.
	 */
	public static String[] chewidthstr_id={"0","6","7","8","9","10","11","12","13","14","15","16","17","18","1","19","20","21","2","22","3","4","5"};
	public static String[] zaizhongstr={"请选择","0-10吨","11-20吨","21-30吨","30以上"};
	public static String[] zaizhongstr_id={"0","1","2","3","4"};
	/**
	 * Maps province index to server id in an order unrelated to the id values, e.g. id "30" sits
	 * at index 3 (天津) and id "7" at index 8 (广东).
	 */
	public static String[] province_id={"0","1","2","30","3","4","5","6","7","8","9","10","11","13","12","15","16","17","18","19","20","22","23","24","25","26","27","28","31","32","33","34","14","21","29","35"};
	/**
	 * Row i holds the city ids for province[i], with "0" matching the 不限 entry; each row must be
	 * as long as the matching pandc row because both are read with the same indexes.
	 */
	public static String[][] cityes_id={
		{"0"},{"0","903"},{"0","905"},{"0","906"},{"0","907"},{"0","908","912","916","921","925","927","929","950","952","960","965","970","980","986","990","1000"},
		{"0","1030","1045","1046","1061","1065","1076","1092","1102","1142"},{"0","1153","1158","1167","2138","2147","2161","2177","2185","2198","2212","2227","2258","2267","2289"},
		{"0","904","1360","146","2915","1348","1261","1262","1464","1480","1483","1382","1393","1399","1376","1258","1500","2919","2920","1550","1574","1267"},
		{"0","1253","1785","1823","1862","1882","1887","1889","1898","1909","1697","1926","1940","2008","2014"},
		{"0","2104","2114","2109","170","171","175","2055","859","861"},{"0","2921","2922","2923","2924","2925","2926","2928","2927","189","187","188","190","197","196","192","193","194","195","2946","2948","2947"},
		{"0","2297","202","2578","215","214","212","211","209","207","205","204"},{"0","2741","2797","2876","2859","2837","2831","2809","2816","2821","2770","2761","2877","2839","2827","2860","2834","2786","2804"},
		{"0","931","939","948","1001","992","1008","1013","1015","1018","1023","1026","228","219"},{"0","252","256","1066","1084","1093","1103","1115","1118","1119","1123","1132","1138","263","801","259","1146","253"},
		{"0","1159","1170","1175","1177","1183","1199","1192","1204","1207","1211","1220","1231","1242","1245"},{"0","1287","1428","1371","1303","1383","1347","1327","1312","1340","1294","1416","1400","1408"},
		{"0","1501","1506","1521","1540","1565","1628","1638","1676","1722","1786","1753"},{"0","1850","1852","1857","1861","1866","1870","1854","1877","1884"},{"0","1892","1900","1930","1924","1925","1916","1913","1896","1947","1965","1937","1903","1911","1906"},
		{"0","1992","2086","611","2009","2049","2032","2040","2054","2053","2044","1998","2068"},{"0","2110","2139","361","2130","2127"},{"0","365","2169","2165","2168","2164","2166","2167","373"},
		{"0","2298","2316","2331","2345","2363","2384","2392","2408","2418","2421","2438","2470","2476","2515","2528","2536","2555"},{"0","2592","2598","2611","2619","2642","2658","2674","2697","2725","2751","2769"},
		{"0","2580","2656","2739","2721","2620","2593","2641","2605","2696","2675"},{"0","1787","1825","1954","1975","1788","2372","2517","2477","1835","1809","1991","1813","1939","2386","2442","2411","1843","1966","1821","1981","2417"},
		{"0","1639","1641","2793","2796","2798","2803","1647","1654","1725","1683","1700","1673","1661","1670","1741","1707","1768","1755"},{"0","1541","1566","1606","1630","1551","1621","1580"},
		{"0","1341","512","1415","1427","1481","1492","1518","1359","1534","1444","1452","1463","1433","1410","1368","1529"},{"0","1257","1269","1274","1329","1296","1282","1295","1309","1320","1289","1314"},
		{"0","2886"},{"0","2887"},{"0","2888","2898","2889","2890","2891","2892","2893","2894","2895","2896","2897","2899","2900","2901","2902","2903","2904","2905","2906","2907"},
		{"0","2909","2910","2908","2914","2913","2912","2911"}};
	/**
	 * Endpoints for the XML bodies built below; mycheinfourl and chelisturl hold the same address.
	 */
	public static String searchhuourl="http://www.freight.example/PHTprotocol/SearchHuo.php";
	public static String searchcheurl="http://www.freight.example/PHTprotocol/SearchChe.php";
	public static String searchphzurl="http://www.freight.example/PHTprotocol/SearchPHZ.php";
	public static String diaocheurl="http://www.freight.example/PHTprotocol/Diaoche.php";
	public static String userinfourl="http://www.freight.example/PHTprotocol/Userinfo.php";
	public static String shangjilisturl="http://www.freight.example/PHTprotocol/shangjilist.php";
	public static String chelisturl="http://www.freight.example/PHTprotocol/Chelist.php";
	public static String fabuurl="http://www.freight.example/PHTprotocol/fabu.php";
	public static String loginurl="http://www.freight.example/PHTprotocol/Login.php";
	public static String mycheinfourl="http://www.freight.example/PHTprotocol/Chelist.php";
	public static String updatecheinfourl="http://www.freight.example/PHTprotocol/updatecheinfo.php";
	public static String myuserinfourl="http://www.freight.example/PHTprotocol/myuserinfo.php";
	public static String updatemyuserinfourl="http://www.freight.example/PHTprotocol/updatemyuserinfo.php";
	public static String labuploadurl="http://www.freight.example/PHTprotocol/labupload.php";
	public static String uploadurl="http://www.freight.example/PHTprotocol/image_upload.php";
	public static String upload_dateurl="http://www.freight.example/PHTprotocol/image_upload_data.php";
	public static String mainversionurl="http://www.freight.example/PHTprotocol/mainversion.php";
	public static String spacelisturl="http://www.freight.example/PHTprotocol/spacelist.php";
	public static String districturl="http://www.freight.example/PHTprotocol/district.php";
	public static String messageurl="http://www.freight.example/PHTprotocol/message.php";
	//定位通相关接口
	public static String sendlisturl="http://www.freight.example/dingweitong/sendlist.php";
	public static String sendcontenturl="http://www.freight.example/dingweitong/sendcontent.php";
	
	public static String baidulabuploadurl="http://www.freight.example/PHTprotocol/lab_added.php";
	
	/**
	 * Escapes the five XML special characters so a value can sit inside a double-quoted attribute,
	 * e.g. a"b&c becomes a&quot;b&amp;c. String.valueOf turns a null argument into the text null
	 * instead of throwing, so null fields are sent as the word null.
	 */
	private static String xmlAttr(String value)
	{
		String s=String.valueOf(value);
		StringBuilder sb=new StringBuilder(s.length());
		for(int i=0;i<s.length();i++)
		{
			char c=s.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * pageid is an int, so it is inserted without escaping because digits need none. sessionid is
	 * read from ApiAccessor at call time, so this and every other session-bound builder sends
	 * whatever value it holds at that moment.
	 */
	public static String searchhuoxml(String myuserid,String toaddress,String goaddress,int pageid)
	{
		// The declaration promises UTF-8, so whoever sends this string must encode it as UTF-8 for
		// the header to be true.
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"SearchHuo\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  toaddress=\""+xmlAttr(toaddress)+"\"    goaddress=\""+xmlAttr(goaddress)+"\"  pageid=\""+pageid+"\"  sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * Same shape as searchhuoxml; only the root desc differs.
	 */
	public static String searchchexml(String myuserid,String toaddress,String goaddress,int pageid)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"SearchChe\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  toaddress=\""+xmlAttr(toaddress)+"\"    goaddress=\""+xmlAttr(goaddress)+"\"  pageid=\""+pageid+"\" sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * Adds location, both line endpoints and a free-text keyword, all escaped, under desc
	 * searchphz.
	 */
	public static String searchphzxml(String myuserid,String location,String linefrom,String lineto,String keyword,int pageid)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"searchphz\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  location=\""+xmlAttr(location)+"\"  linefrom=\""+xmlAttr(linefrom)+"\"  lineto=\""+xmlAttr(lineto)+"\"    keyword=\""+xmlAttr(keyword)+"\"  pageid=\""+pageid+"\" sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * Query under desc SearchRen carrying vehicle type, position, length, load and both routes
	 * after myuserid; only pageid skips escaping.
	 */
	public static String diaochexml(String myuserid,String chetype,String labaddress,String chewidth,String zaizhong,String toxianlu,String goxianlu,int pageid)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"SearchRen\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\" chetype=\""+xmlAttr(chetype)+"\" labaddress=\""+xmlAttr(labaddress)+"\"  chewidth=\""+xmlAttr(chewidth)+"\"  zaizhong=\""+xmlAttr(zaizhong)+"\" toxianlu=\""+xmlAttr(toxianlu)+"\" goxianlu=\""+xmlAttr(goxianlu)+"\" pageid=\""+pageid+"\" sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * userid is an int here and is written as its decimal text.
	 */
	public static String userinfoxml(String myuserid,int userid)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"Userinfo\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  userid=\""+userid+"\"  sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	public static String shangjilistxml(String myuserid,int userid,int pageid)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"shangjilist\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  userid=\""+userid+"\" pageid=\""+pageid+"\"  sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"   ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	public static String chelistxml(String myuserid,int userid,int pageid)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"chelist\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  userid=\""+userid+"\"  pageid=\""+pageid+"\"  sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * content is free user text, which xmlAttr keeps from breaking the attribute; imagefile is
	 * placed after sessionid, but attribute order carries no meaning in XML.
	 */
	public static String fabuxml(String myuserid,String type,String content,String imagefile,String toaddress,String goaddress)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"fabu\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  type=\""+xmlAttr(type)+"\"   content=\""+xmlAttr(content)+"\"  toaddress=\""+xmlAttr(toaddress)+"\"  goaddress=\""+xmlAttr(goaddress)+"\"  sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"   imagefile=\""+xmlAttr(imagefile)+"\"   ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * Unlike the session-bound builders, this body carries no sessionid, only user id, type, cell
	 * id and area code plus the timestamp.
	 */
	public static String labuploadxml(String myuserid,String type,String CellId,String LAC)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"labupload\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\" type=\""+xmlAttr(type)+"\" CellId=\""+xmlAttr(CellId)+"\" LAC=\""+xmlAttr(LAC)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	public static String myuserinfoxml(String myuserid)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"myuserinfo\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * The output attribute order differs from the parameter order, so callers must match arguments
	 * by parameter name, not by position in the XML; every string is escaped.
	 */
	public static String updatemyuserinfoxml(String myuserid,String action,String password,String mobile,String phone,String nickname,String username,String location,String xingmin,String email,String shengfengzheng,String sex,String yewuinfo,String t_phone,String e_card)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"updatemyuserinfo\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"   action=\""+xmlAttr(action)+"\" username=\""+xmlAttr(username)+"\" location=\""+xmlAttr(location)+"\" password=\""+xmlAttr(password)+"\" sex=\""+xmlAttr(sex)+"\" nickname=\""+xmlAttr(nickname)+"\"  xingmin=\""+xmlAttr(xingmin)+"\"  email=\""+xmlAttr(email)+"\"  shengfengzheng=\""+xmlAttr(shengfengzheng)+"\" yewuinfo=\""+xmlAttr(yewuinfo)+"\"  mobile=\""+xmlAttr(mobile)+"\"  phone=\""+xmlAttr(phone)+"\" t_phone=\""+xmlAttr(t_phone)+"\" e_card=\""+xmlAttr(e_card)+"\"  sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * userid is a String here, unlike userinfoxml's int, so it goes through xmlAttr.
	 */
	public static String mycheinfoxml(String myuserid,String userid,int pageid)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"mycheinfo\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  pageid=\""+pageid+"\" userid=\""+xmlAttr(userid)+"\" sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * Fixes systemtype to ANDROID; the parameter info shadows the static field of the same name,
	 * so the static value is never sent here.
	 */
	public static String updatecheinfoxml(String myuserid,String action,String cheid,String chetype,String chepai,String jiashiyuan,String labmoblie,String toxianlu,String goxianlu,String labaddress,String chestatus,String sys_set,String chewidth,String zaizhong,String info)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"updatecheinfo\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  action=\""+xmlAttr(action)+"\" cheid=\""+xmlAttr(cheid)+"\"  chetype=\""+xmlAttr(chetype)+"\"  chepai=\""+xmlAttr(chepai)+"\" jiashiyuan=\""+xmlAttr(jiashiyuan)+"\" labmoblie=\""+xmlAttr(labmoblie)+"\" toxianlu=\""+xmlAttr(toxianlu)+"\"  goxianlu=\""+xmlAttr(goxianlu)+"\" labaddress=\""+xmlAttr(labaddress)+"\" chestatus=\""+xmlAttr(chestatus)+"\" sys_set=\""+xmlAttr(sys_set)+"\"   chewidth=\""+xmlAttr(chewidth)+"\"  zaizhong=\""+xmlAttr(zaizhong)+"\" info=\""+xmlAttr(info)+"\"  systemtype=\"ANDROID\" sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"   ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * Carries no sessionid and fixes systemtype to android-freight; its attribute name Password is
	 * capitalised, unlike the lowercase password in updatemyuserinfoxml.
	 */
	public static String loginxml(String username,String password)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"login\">";
		xml=xml+"<news Version=\"1.0\"   username=\""+xmlAttr(username)+"\" Password=\""+xmlAttr(password)+"\" systemtype=\"android-freight\" ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * No sessionid is included; all three values come from the parameters.
	 */
	public static String Versionxml(String systemtype,String softname,String version)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"Main_Version\">";
		xml=xml+"<news Version=\"1.0\"   systemtype=\""+xmlAttr(systemtype)+"\" softname=\""+xmlAttr(softname)+"\" version=\""+xmlAttr(version)+"\" ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * cheid, pageid and userid are ints written as decimal text, so only myuserid, type and
	 * sessionid need escaping.
	 */
	public static String spacelistxml(String myuserid,int userid,String type,int cheid,int pageid)
	{
		
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"spacelist\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  type=\""+xmlAttr(type)+"\" cheid=\""+cheid+"\" pageid=\""+pageid+"\" userid=\""+userid+"\" sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\" ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * Extends the labupload body with coordinates and the static imei; lon is written before lat
	 * whatever the parameter order.
	 */
	public static String labuploadgpsxml(String myuserid,String type,String lat,String lon,String CellId,String LAC)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"labupload\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\" type=\""+xmlAttr(type)+"\" lon=\""+xmlAttr(lon)+"\" lat=\""+xmlAttr(lat)+"\" CellId=\""+xmlAttr(CellId)+"\" LAC=\""+xmlAttr(LAC)+"\"  IMEI=\""+xmlAttr(imei)+"\" ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * The attribute text is split over several concatenated literals. Each piece ends with a space
	 * so the attributes stay separated once joined.
	 */
	public static String baidulabuploadlabxml(String myuserid,String mcc,String mnc,String lac,String cellid,String gps_lon,String gps_lat,String addr,String range,String offset_lon,String offset_lat,String flag,String source)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"baidulabupload\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\" mcc=\""+xmlAttr(mcc)+"\" mnc=\""+xmlAttr(mnc)+"\" gps_lon=\""+xmlAttr(gps_lon)+"\" " +
				"gps_lat=\""+xmlAttr(gps_lat)+"\" offset_lon=\""+xmlAttr(offset_lon)+"\" offset_lat=\""+xmlAttr(offset_lat)+"\" "+
				"cellid=\""+xmlAttr(cellid)+"\" lac=\""+xmlAttr(lac)+"\" addr=\""+xmlAttr(addr)+"\" range=\""+xmlAttr(range)+"\" "+
				"flag=\""+xmlAttr(flag)+"\" source=\""+xmlAttr(source)+"\" IMEI=\""+xmlAttr(imei)+"\" ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * Produces the same document as labuploadxml for the same arguments.
	 */
	public static String labuploadlabxml(String myuserid,String type,String CellId,String LAC)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"labupload\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\" type=\""+xmlAttr(type)+"\" CellId=\""+xmlAttr(CellId)+"\" LAC=\""+xmlAttr(LAC)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	public static String sendlistxml(String myuserid,int pageid)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"sendlist\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"   pageid=\""+pageid+"\"  sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\" ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * Uses the same desc sendlist as sendlistxml and differs only by sending id in place of
	 * pageid.
	 */
	public static String sendinfoxml(String myuserid,int id)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"sendlist\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"   id=\""+id+"\"  sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\" ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	public static String messagexml(String myuserid,String systemtype,String softname)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"message\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\" systemtype=\""+xmlAttr(systemtype)+"\" softname=\""+xmlAttr(softname)+"\" sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\" ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * All three district ids are passed as strings and escaped.
	 */
	public static String districtxml(String myuserid,String provincesid,String citysid,String districtid)
	{
		String xml="<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		xml=xml+"<root desc=\"district\">";
		xml=xml+"<news Version=\"1.0\"  myuserid=\""+xmlAttr(myuserid)+"\"  provincesid=\""+xmlAttr(provincesid)+"\"  citysid=\""+xmlAttr(citysid)+"\" districtid=\""+xmlAttr(districtid)+"\"  sessionid=\""+xmlAttr(ApiAccessor.sessionid)+"\"  ackdate=\""+TimeUtil.toString(new Date().getTime())+"\" /> </root>";
		return  xml;
	}
	/**
	 * Linear search of province_id returning the matching index. It returns 0 (the 请选择
	 * placeholder) when the id is empty or unknown, and a null argument throws at length().
	 */
	public static int returnprovinceindex(String provinces_id)
	{
		int returnid=0;
		if(provinces_id.length()>0)
		{
			for(int i=0;i<province_id.length;i++)
			{
				if(province_id[i].equals(provinces_id))
				{
						returnid=i;
						break;
				}
			}
		}
		return returnid;
	}
	/**
	 * Reads the first dash-separated piece as a province id and the second as a city id. E.g.
	 * "7-904": province index 8 gives 广东, cityes_id[8][1] is "904", so pandc[8][1] 广州 is appended,
	 * giving 广东广州. Input with no second piece returns an empty string, and an unknown city id
	 * returns only the province name.
	 */
	public static String returncityname(String cityid)
	{
		
		String[] strcity=strDeal.split(cityid,"-");
		String returnstr="";
		int provincesid_id=Constants.returnprovinceindex(strcity[0]);
		if(strcity.length>1)
		{
			returnstr=Constants.province[provincesid_id];
            for(int i=0;i<Constants.cityes_id[provincesid_id].length;i++)
            {
            	if(Constants.cityes_id[provincesid_id][i].equals(strcity[1]))
            	{
            		returnstr=returnstr+Constants.pandc[provincesid_id][i];
            		break;
            	}
            }
		}
		return returnstr;
	}
	/**
	 * Returns {province index, city index, third piece as int}, e.g. "7-904-12" gives {8,1,12}.
	 * Unmatched parts stay 0, a single-piece input yields {0,0,0}, and a non-numeric third piece
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public static int[] returncityid(String cityid)
	{
		int[] provincecityid=new int[3];
		String[] strcity=strDeal.split(cityid,"-");
		int provincesid_id=Constants.returnprovinceindex(strcity[0]);
		if(strcity.length>1)
		{
			provincecityid[0]=provincesid_id;
            for(int i=0;i<Constants.cityes_id[provincesid_id].length;i++)
            {
            	if(Constants.cityes_id[provincesid_id][i].equals(strcity[1]))
            	{
            		provincecityid[1]=i;
            		break;
            	}
            }
		}
		if(strcity.length>2)
		{
			provincecityid[2]=Integer.parseInt(strcity[2]);
		}
		return provincecityid;
		
	}
	/**
	 * Returns the first index whose entry equals typeid, or 0 when none does, which lands on the
	 * 请选择 placeholder of the label tables. Use it with an *_id array to turn a server id into a
	 * list position.
	 */
	public static int returntypearryid(String typeid,String[] typearry)
	{
		int returnint=0;
		for(int i=0;i<typearry.length;i++)
		{
			if(typeid.equals(typearry[i]))
			{
				returnint=i;
				break;
			}
		}
		return returnint;
	}
	/**
	 * Sends params and files as one multipart/form-data POST and returns the response body. Any
	 * failure, including a non-200 status, leaves as a RuntimeException, so callers must catch it.
	 */
	public static String post(String actionUrl, Map<String, String> params, FormFile[] files) 
	{
        try 
         { 
            // The server splits the body on this marker, so it must not occur inside any field
            // value or file data.
            String BOUNDARY = "---------7d4a6d158c9"; // 数据分隔线
            String MULTIPART_FORM_DATA = "multipart/form-data";
   
            URL url = new URL(actionUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);//允许输入
            conn.setDoOutput(true);//允许输出
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");  
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);

            StringBuilder sb = new StringBuilder();
            // Each text field becomes its own part: boundary line, disposition header, blank line,
            // then the raw value with no further encoding.
            for (Map.Entry<String, String> entry : params.entrySet()) { // 构建表单字段内容 
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\""+ entry.getKey() + "\"\r\n\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
            // Getting the output stream connects, so every request header has to be set above this
            // point.
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            outStream.write(sb.toString().getBytes());//发送表单字段数据
            // files is iterated directly, so null fails (wrapped as a RuntimeException); pass an
            // empty array for a fields-only post.
            for(FormFile file : files)
            {
                StringBuilder split = new StringBuilder();
                split.append("--");
                split.append(BOUNDARY);
                split.append("\r\n");
                split.append("Content-Disposition: form-data;name=\""+file.getFormname()+"\";filename=\""+file.getFilname() + "\"\r\n");
                split.append("Content-Type: "+file.getContentType()+"\r\n\r\n");
                outStream.write(split.toString().getBytes());
                // Writes the whole byte array; the CRLF after it ends the part before the next
                // boundary.
                outStream.write(file.getData(), 0, file.getData().length);
                outStream.write("\r\n".getBytes());
            }
            // The closing boundary carries the extra trailing -- that marks the last part.
            byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();//数据结束标志
            outStream.write(end_data);
            outStream.flush();
            // getResponseCode finishes sending and reads the status; the exception thrown here is
            // caught below and wrapped a second time.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) throw new RuntimeException("请求url失败");
            InputStream is = conn.getInputStream();
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            int ch;
            StringBuilder reply = new StringBuilder();
            // Reads one char at a time, decoded as UTF-8, until the stream ends.
            while( (ch = reader.read()) != -1 )
            {
                reply.append((char)ch);
            }
            reader.close();
            outStream.close();
            conn.disconnect();
            return reply.toString();
        } 
         catch (Exception e) 
         {
            // Checked I/O errors and the status failure all leave as unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }
	/**
	 * Hashes the UTF-8 bytes of str into 32 lowercase hex digits. It returns an empty string only
	 * if MD5 is unavailable, and a null str throws.
	 */
	public static String MD5(String str)
	{
		MessageDigest md5 = null;
		try
		{
			md5 =MessageDigest.getInstance("MD5");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
		byte[] byteArray =str.getBytes(StandardCharsets.UTF_8);
		byte[] md5Bytes=md5.digest(byteArray);
		StringBuffer hexValue =new StringBuffer();
		for(int i = 0;i<md5Bytes.length;i++)
		{
			// Masking with 0xff turns a signed byte into 0-255, e.g. byte -1 becomes 255, written
			// "ff". Values below 16 get a leading zero, so 10 becomes "0a" and every byte takes
			// exactly two digits.
			int val = md5Bytes[i]&0xff;
			if(val<16)
			{
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
