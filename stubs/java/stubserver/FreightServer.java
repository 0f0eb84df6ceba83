/*
 * Stand-in: replaces the freight server (www.freight.example, /PHTprotocol/ and /dingweitong/) and
 * the consign server (www.consign.example, /consignprotocol/) that can't be had. The app reaches it
 * as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so each request carries the
 * real absolute URL and is answered by its path. Users, sessions, vehicles, posts, uploads,
 * positions, waybills and their events are kept in memory; what the app never creates (districts,
 * notices, orders, stations, the post-login message, the version record, staff) comes from the
 * seed file stubs/seed.xml. Replies keep to what client/xml/XMLParser reads: one line, one
 * <news .../> element per row, attributes only, nothing after </root>.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers each request in one handler under a class-wide lock: a GET returns a stored upload by
 * its last path segment, or a 404, and any other method is routed by the last two path segments to
 * one handler method, whose rows xml() turns into the reply. Except for the two upload paths,
 * request fields come from the first <news> element's attributes via parse(). On those paths a
 * sessionid that is not in sessions stops the request before routing. The handlers share the
 * static stores and one counter, nextId, which numbers users, vehicles, posts, files, positions
 * and events alike; because of this, the seq values of positions and events interleave in call
 * order, and waybillTrack relies on that order. List replies pass through page(), which stamps
 * each row with pageid, pagecount and listcount. start() calls reset() before binding, and reset()
 * raises nextId above every seeded userid.
 */
public class FreightServer {
	/** Where uploaded files are served back by GET; image_upload*.php answer this URL + name. */
	public static final String UPLOAD_URL = "http://www.freight.example/PHTprotocol/upload/";
	static final int PAGE_SIZE = 10;

	/**
	 * Seed rows by kind (the element names of stubs/seed.xml: "district", "station", "notice",
	 * "message", "version", "order", "staff", "user"), each the attributes of one element. reset()
	 * reloads them; tests may change them afterwards, e.g.
	 * seed.get("version").get(0).put("version", "9.9"). "user" rows are copied into the user
	 * store by reset(), so later changes to them have no effect.
	 */
	public static final Map<String, List<Map<String, String>>> seed = new HashMap<>();

	static HttpServer server;
	static final Map<Integer, Map<String, String>> users = new LinkedHashMap<>();
	static final Map<String, Integer> sessions = new HashMap<>();
	static final Map<Integer, Map<String, String>> ches = new LinkedHashMap<>();
	static final List<Map<String, String>> posts = new ArrayList<>();      // newest first
	static final List<Map<String, String>> positions = new ArrayList<>();  // newest first
	static final Map<String, Map<String, String>> waybills = new LinkedHashMap<>();
	static final List<Map<String, String>> events = new ArrayList<>();     // oldest first
	static final Map<String, byte[]> files = new HashMap<>();
	static int nextId;

	// Code tables copied from client/util/Constants.java, to turn codes into names.
	static final String[] PROV_NAME={"请选择","北京","上海","天津","重庆","安徽","福建","甘肃","广东","广西","贵州","海南","河北","河南","黑龙江","湖北","湖南","江苏","江西","吉林","辽宁","内蒙古","宁夏","青海","山东","山西","陕西","四川","新疆","西藏","云南","浙江","香港","澳门","台湾","海外"};
	static final String[] PROV_ID={"0","1","2","30","3","4","5","6","7","8","9","10","11","13","12","15","16","17","18","19","20","22","23","24","25","26","27","28","31","32","33","34","14","21","29","35"};
	static final String[] CHETYPE_NAME={"请选择","单桥车","双桥车","前四后四","前四后八","挂车","平板车","保温车","冷藏车","高栏车","厢式车","半挂车","五轮车","后八轮车","二托三车","罐车","自卸车","封闭车","半封闭车","棉被车","集装箱车","斯太尔","太蓬车","大货车","小货车","其它"};
	static final String[] CHETYPE_ID={"0","1","2","3","4","5","6","7","8","9","10","12","13","14","15","16","17","18","19","20","21","22","23","24","25","11"};
	static final String[] CHEWIDTH_NAME={"请选择","4米","4.2米","4.5米","4.8米","5米","5.8米","6米","6.2米","6.87米","7.2米","7.4米","7.6米","7.8米","8米","8.7米","8.8米","9米","9.6米","12.5米","13米","17.5米","其它"};
	static final String[] CHEWIDTH_ID={"0","6","7","8","9","10","11","12","13","14","15","16","17","18","1","19","20","21","2","22","3","4","5"};
	static final String[][] CITY_NAME={
		{"请选择"},{"不限","北京"},{"不限","上海"},{"不限","天津"},{"不限","重庆"},{"不限","合肥","芜湖","阜阳","蚌埠","淮南","马鞍山","淮北","铜陵","安庆","黄山","滁州","宿州","六安","毫州","池州","宣城"},
		{"不限","福州","厦门","三明","莆田","泉州","漳州","南平","龙岩","宁德"},{"不限","兰州","甘南","金昌","白银","天水","嘉峪关","武威","张掖","平凉","酒泉","庆阳","定西","陇南","临夏"},
		{"不限","广州","韶关","深圳","珠海","汕头","佛山","江门","湛江","茂名","肇庆","梅州","惠州","汕尾","河源","阳江","清远","东莞","中山","潮州","揭阳","云浮"},
		{"不限","南宁","柳州","桂林","梧州","北海","防城港","钦州","贵港","玉林","百色","贺州","河池","来宾","崇左"},{"不限","贵阳","遵义","六盘水","安顺","毕节","铜仁","黔东南苗族侗族自治州","黔西南布依族苗族自治州","黔南布依族苗族自治州"},
		{"不限","海口","三亚","五指山","琼海","儋州","文昌","东方","万宁","澄迈","定安","屯昌","临高","琼中","保亭","白沙","昌江","乐东","陵水","中沙群岛","西沙群岛","南沙群岛"},
		{"不限","石家庄","保定","衡水","张家口","邢台","唐山","秦皇岛","廊坊","邯郸","承德","沧州"},
		{"不限","郑州","平顶山","济源","驻马店","周口","漯河","新乡","安阳","濮阳","开封","鹤壁","信阳","南阳","许昌","商丘","三门峡","洛阳","焦作"},
		{"不限","哈尔滨","齐齐哈尔","鹤岗","鸡西","双鸭山","大庆","伊春","牡丹江","佳木斯","七台河","黑河","绥化","大兴安岭"},
		{"不限","武汉","黄石","襄阳","十堰","荆州","宜昌","荆门","鄂州","孝感","黄冈","咸宁","随州","仙桃","天门","潜江","神农架","恩施"},
		{"不限","长沙","株洲","湘潭","衡阳","邵阳","岳阳","常德","张家界","益阳","郴州","永州","怀化","娄底","湘西"},{"不限","南京","苏州","泰州","连云港","南通","扬州","宿迁","淮安","盐城","徐州","无锡","镇江","常州"},
		{"不限","南昌","景德镇","萍乡","新余","九江","鹰潭","赣州","吉安","宜春","上饶","抚州"},{"不限","长春","吉林","辽源","通化","白山","松原","四平","白城","延边"},
		{"不限","沈阳","大连","阜新","营口","盘锦","葫芦岛","锦州","本溪","铁岭","朝阳","辽阳","鞍山","丹东","抚顺"},{"不限","呼和浩特","呼伦贝尔","鄂尔多斯","锡林郭勒","包头","巴彦淖尔","阿拉善","赤峰","乌海","兴安","乌兰察布","通辽"},
		{"不限","银川","中卫","固原","吴忠","石嘴山"},{"不限","西宁","海西","海北","果洛","海东","黄南","海南","玉树"},
		{"不限","济南","聊城","滨州","菏泽","潍坊","日照","青岛","淄博","枣庄","东营","烟台","威海","济宁","泰安","莱芜","德州","临沂"},{"不限","太原","大同","阳泉","长治","晋城","朔州","晋中","忻州","临汾","运城","吕梁"},
		{"不限","西安","延安","商洛","安康","咸阳","铜川","渭南","宝鸡","榆林","汉中"},
		{"不限","成都","绵阳","乐山","眉山","自贡","达州","雅安","凉山","广元","攀枝花","广安","泸州","内江","巴中","甘孜","资阳","遂宁","南充","德阳","宜宾","阿坝"},
		{"不限","乌鲁木齐","克拉玛依","石河子","阿拉尔","图木舒克","五家渠","吐鲁番","哈密","和田","阿克苏","克孜勒苏柯尔克孜","巴音郭楞","昌吉","博尔塔拉","伊犁哈萨克","喀什","阿勒泰","塔城"},
		{"不限","拉萨","山南","那曲","林芝","昌都","阿里","日喀则"},{"不限","昆明","大理","昭通","丽江","文山","西双版纳","德宏","曲靖","迪庆","临沧","红河","楚雄","普洱","保山","玉溪","怒江"},
		{"不限","杭州","宁波","温州","丽水","金华","嘉兴","绍兴","衢州","台州","湖州","舟山"},{"不限","香港"},{"不限","澳门"},
		{"不限","台北","台东","台南","台中","嘉义","苗栗","高雄","花莲","金门","澎湖","马祖","宜兰","桃园","彰化","基隆","新竹","云林","南投","屏东","其他"},{"不限","亚洲","欧洲","北美","南美","非洲","大洋洲","澳洲"}
	};
	static final String[][] CITY_ID={
		{"0"},{"0","903"},{"0","905"},{"0","906"},{"0","907"},{"0","908","912","916","921","925","927","929","950","952","960","965","970","980","986","990","1000"},
		{"0","1030","1045","1046","1061","1065","1076","1092","1102","1142"},
		{"0","1153","1158","1167","2138","2147","2161","2177","2185","2198","2212","2227","2258","2267","2289"},
		{"0","904","1360","146","2915","1348","1261","1262","1464","1480","1483","1382","1393","1399","1376","1258","1500","2919","2920","1550","1574","1267"},
		{"0","1253","1785","1823","1862","1882","1887","1889","1898","1909","1697","1926","1940","2008","2014"},
		{"0","2104","2114","2109","170","171","175","2055","859","861"},
		{"0","2921","2922","2923","2924","2925","2926","2928","2927","189","187","188","190","197","196","192","193","194","195","2946","2948","2947"},
		{"0","2297","202","2578","215","214","212","211","209","207","205","204"},
		{"0","2741","2797","2876","2859","2837","2831","2809","2816","2821","2770","2761","2877","2839","2827","2860","2834","2786","2804"},
		{"0","931","939","948","1001","992","1008","1013","1015","1018","1023","1026","228","219"},
		{"0","252","256","1066","1084","1093","1103","1115","1118","1119","1123","1132","1138","263","801","259","1146","253"},
		{"0","1159","1170","1175","1177","1183","1199","1192","1204","1207","1211","1220","1231","1242","1245"},
		{"0","1287","1428","1371","1303","1383","1347","1327","1312","1340","1294","1416","1400","1408"},
		{"0","1501","1506","1521","1540","1565","1628","1638","1676","1722","1786","1753"},{"0","1850","1852","1857","1861","1866","1870","1854","1877","1884"},
		{"0","1892","1900","1930","1924","1925","1916","1913","1896","1947","1965","1937","1903","1911","1906"},
		{"0","1992","2086","611","2009","2049","2032","2040","2054","2053","2044","1998","2068"},{"0","2110","2139","361","2130","2127"},
		{"0","365","2169","2165","2168","2164","2166","2167","373"},
		{"0","2298","2316","2331","2345","2363","2384","2392","2408","2418","2421","2438","2470","2476","2515","2528","2536","2555"},
		{"0","2592","2598","2611","2619","2642","2658","2674","2697","2725","2751","2769"},
		{"0","2580","2656","2739","2721","2620","2593","2641","2605","2696","2675"},
		{"0","1787","1825","1954","1975","1788","2372","2517","2477","1835","1809","1991","1813","1939","2386","2442","2411","1843","1966","1821","1981","2417"},
		{"0","1639","1641","2793","2796","2798","2803","1647","1654","1725","1683","1700","1673","1661","1670","1741","1707","1768","1755"},
		{"0","1541","1566","1606","1630","1551","1621","1580"},
		{"0","1341","512","1415","1427","1481","1492","1518","1359","1534","1444","1452","1463","1433","1410","1368","1529"},
		{"0","1257","1269","1274","1329","1296","1282","1295","1309","1320","1289","1314"},{"0","2886"},{"0","2887"},
		{"0","2888","2898","2889","2890","2891","2892","2893","2894","2895","2896","2897","2899","2900","2901","2902","2903","2904","2905","2906","2907"},
		{"0","2909","2910","2908","2914","2913","2912","2911"}
	};

	/** Starts the server on 127.0.0.1:port once per JVM (later calls do nothing); returns the port. */
	public static synchronized int start(int port) {
		if (server != null) {
			return server.getAddress().getPort();
		}
		// Another class loader (e.g. a second Robolectric sandbox) may have started it already.
		String running = System.getProperty("stubserver.port");
		if (running != null) {
			return Integer.parseInt(running);
		}
		try {
			reset();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", FreightServer::handle);
			server.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		int bound = server.getAddress().getPort();
		System.setProperty("stubserver.port", String.valueOf(bound));
		return bound;
	}

	public static void main(String[] args) {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("FreightServer listening on 127.0.0.1:" + port);
	}

	/** Clears everything stored and reloads stubs/seed.xml. */
	public static synchronized void reset() {
		seed.clear();
		users.clear();
		sessions.clear();
		ches.clear();
		posts.clear();
		positions.clear();
		waybills.clear();
		events.clear();
		files.clear();
		nextId = 100;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("stubs/seed.xml"));
			NodeList all = doc.getDocumentElement().getChildNodes();
			for (int i = 0; i < all.getLength(); i++) {
				if (all.item(i) instanceof Element) {
					Element e = (Element) all.item(i);
					seed.computeIfAbsent(e.getTagName(), k -> new ArrayList<>()).add(attrs(e));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read stubs/seed.xml: " + e, e);
		}
		for (Map<String, String> u : rows("user")) {
			int id = Integer.parseInt(u.get("userid"));
			users.put(id, new HashMap<>(u));
			nextId = Math.max(nextId, id + 1);
		}
	}

	// ---------------------------------------------------------------- transport

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			synchronized (FreightServer.class) {
				if ("GET".equals(ex.getRequestMethod())) {
					String name = path.substring(path.lastIndexOf('/') + 1);
					byte[] data = path.startsWith("/PHTprotocol/upload/") ? files.get(name) : null;
					if (data == null) {
						send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
					} else {
						send(ex, 200, data, name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".amr") ? "audio/amr" : "application/octet-stream");
					}
					return;
				}
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				send(ex, 200, xml(dispatch(path, body, type == null ? "" : type)).getBytes(StandardCharsets.UTF_8), "text/xml; charset=UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int code, byte[] data, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	static List<Map<String, String>> dispatch(String path, byte[] body, String contentType) {
		String[] seg = path.split("/");
		String key = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : path;
		if (key.equals("PHTprotocol/image_upload.php")) {
			return upload(body, contentType);
		}
		if (key.equals("PHTprotocol/image_upload_data.php")) {
			String name = "img" + (nextId++) + ".jpg";
			files.put(name, body);
			return one("reqstatus", "0", "imagefile", UPLOAD_URL + name, "reqstrinfo", "图片上传成功");
		}
		Map<String, String> q = parse(body);
		// A session token this server did not issue: nothing is carried out, and the reply ends the
		// app's login (ApiAccessor.getsessionid).
		String sid = g(q, "sessionid");
		if (!sid.isEmpty() && !sessions.containsKey(sid)) {
			return one("sessonid", "0");
		}
		List<Map<String, String>> rows;
		switch (key) {
			case "PHTprotocol/Login.php": rows = login(q); break;
			case "PHTprotocol/updatemyuserinfo.php": rows = updateUser(q); break;
			case "PHTprotocol/myuserinfo.php": rows = myUserinfo(q); break;
			case "PHTprotocol/Userinfo.php": rows = userinfo(q); break;
			case "PHTprotocol/district.php": rows = district(q); break;
			case "PHTprotocol/fabu.php": rows = fabu(q); break;
			case "PHTprotocol/SearchHuo.php": rows = searchPosts(q, "0"); break;
			case "PHTprotocol/SearchChe.php": rows = searchPosts(q, "1"); break;
			case "PHTprotocol/shangjilist.php": rows = userPosts(q); break;
			case "PHTprotocol/updatecheinfo.php": rows = updateChe(q); break;
			case "PHTprotocol/Chelist.php": rows = cheList(q); break;
			case "PHTprotocol/Diaoche.php": rows = diaoche(q); break;
			case "PHTprotocol/labupload.php": rows = labupload(q); break;
			case "PHTprotocol/spacelist.php": rows = spaceList(q); break;
			case "PHTprotocol/SearchPHZ.php": rows = searchPhz(q); break;
			case "PHTprotocol/message.php": rows = message(); break;
			case "PHTprotocol/mainversion.php": rows = version(q); break;
			case "dingweitong/sendlist.php": rows = sendList(q); break;
			case "dingweitong/sendcontent.php": rows = sendContent(q); break;
			case "consignprotocol/ydt_airwaybill_status.php": rows = waybillStatus(q); break;
			case "consignprotocol/SearchYDT.php": rows = myWaybills(q); break;
			case "consignprotocol/ydt_position_list.php": rows = waybillEvents(q); break;
			case "consignprotocol/ydt_space_list.php": rows = waybillTrack(q); break;
			case "consignprotocol/SearchOrder_test.php": rows = orders(q); break;
			case "consignprotocol/ydt_user_position.php": rows = staffPositions(q); break;
			default: rows = one("reqstatus", "1", "reqstrinfo", "未知接口");
		}
		return rows;
	}

	/** The attributes of the request's <news> element; a "null" value (a Java null sent by the app) reads as "". */
	static Map<String, String> parse(byte[] body) {
		Map<String, String> m = new HashMap<>();
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
			NodeList n = d.getElementsByTagName("news");
			if (n.getLength() > 0) {
				m = attrs((Element) n.item(0));
			}
		} catch (Exception e) {
			System.err.println("stubserver: unreadable request body: " + e);
		}
		m.replaceAll((k, v) -> v.equals("null") ? "" : v);
		return m;
	}

	static Map<String, String> attrs(Element e) {
		Map<String, String> m = new LinkedHashMap<>();
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++) {
			Node n = a.item(i);
			m.put(n.getNodeName(), n.getNodeValue());
		}
		return m;
	}

	static String xml(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
		for (Map<String, String> r : rows) {
			sb.append("<news");
			for (Map.Entry<String, String> e : r.entrySet()) {
				String v = e.getValue() == null ? "" : e.getValue().replaceAll("[\"<>]", "").replaceAll("[\\r\\n\\t]", " ");
				sb.append(' ').append(e.getKey()).append("=\"").append(v).append('"');
			}
			sb.append(" />");
		}
		return sb.append("</root>").toString();
	}

	/** Multipart upload from client/util/Constants.post: stores the upload_field part. */
	static List<Map<String, String>> upload(byte[] body, String contentType) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		Matcher b = Pattern.compile("boundary=(\\S+)").matcher(contentType);
		String boundary = "\r\n--" + (b.find() ? b.group(1) : "");
		int at = s.indexOf("filename=\"");
		if (at < 0) {
			return one("reqstatus", "1", "imagefile", "", "reqstrinfo", "no file");
		}
		String filename = s.substring(at + 10, s.indexOf('"', at + 10));
		int start = s.indexOf("\r\n\r\n", at) + 4;
		int end = s.indexOf(boundary, start);
		Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(filename);
		String name = "f" + (nextId++) + (ext.find() ? ext.group() : ".bin");
		files.put(name, Arrays.copyOfRange(body, start, end < 0 ? body.length : end));
		return one("reqstatus", "0", "imagefile", UPLOAD_URL + name, "reqstrinfo", "upload ok");
	}

	// ---------------------------------------------------------------- users

	static List<Map<String, String>> login(Map<String, String> q) {
		for (Map<String, String> u : users.values()) {
			if (g(u, "username").equals(g(q, "username")) && g(u, "password").equals(g(q, "Password"))) {
				return one("reqstatus", "0", "userid", u.get("userid"), "permission", g(u, "permission"), "guakaocount", g(u, "guakaocount"),
						"labupdate_interval", g(u, "labupdate_interval"), "reqstrinfo", "登录成功", "sessonid", newSession(u.get("userid")));
			}
		}
		return one("reqstatus", "1", "reqstrinfo", "用户名或密码错误");
	}

	static String newSession(String userid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, Integer.valueOf(userid));
		return token;
	}

	static final String[] USER_FIELDS = {"username", "password", "nickname", "xingmin", "sex", "mobile", "phone", "email",
			"shengfengzheng", "yewuinfo", "location", "t_phone", "e_card"};

	/** action 0 registers, action 1 edits myuserid (an empty password or email keeps the old one). */
	static List<Map<String, String>> updateUser(Map<String, String> q) {
		if (g(q, "action").equals("0")) {
			if (g(q, "username").isEmpty() || g(q, "password").isEmpty()) {
				return one("reqstatus", "1", "reqstrinfo", "用户名和密码不能为空");
			}
			for (Map<String, String> u : users.values()) {
				if (g(u, "username").equals(g(q, "username"))) {
					return one("reqstatus", "1", "reqstrinfo", "用户名已存在");
				}
			}
			String id = String.valueOf(nextId++);
			Map<String, String> u = new HashMap<>();
			copy(q, u, USER_FIELDS);
			u.putAll(row("userid", id, "permission", "1", "guakaocount", "0", "labupdate_interval", "5", "statusmark", "", "userlogourl", ""));
			users.put(Integer.valueOf(id), u);
			return one("reqstatus", "0", "myuserid", id, "permission", "1", "guakaocount", "0", "labupdate_interval", "5",
					"reqstrinfo", "注册成功", "sessonid", newSession(id));
		}
		Map<String, String> u = users.get(num(g(q, "myuserid"), -1));
		if (u == null) {
			return one("reqstatus", "1", "reqstrinfo", "用户不存在");
		}
		for (String f : USER_FIELDS) {
			if (!(g(q, f).isEmpty() && (f.equals("password") || f.equals("email")))) {
				u.put(f, g(q, f));
			}
		}
		return one("reqstatus", "0", "reqstrinfo", "修改成功");
	}

	static List<Map<String, String>> myUserinfo(Map<String, String> q) {
		String id = String.valueOf(num(g(q, "myuserid"), 0));
		Map<String, String> u = user(id);
		Map<String, String> r = row("userid", id);
		copy(u, r, "username", "sex", "nickname", "shengfengzheng", "yewuinfo", "mobile", "phone", "xingmin", "location", "t_phone", "e_card");
		String[] p = g(u, "location").split("-");
		r.put("province", provinceName(p[0]));
		r.put("city", p.length > 1 ? cityName(p[0], p[1]) : "");
		return listOf(r);
	}

	static List<Map<String, String>> userinfo(Map<String, String> q) {
		String id = String.valueOf(num(g(q, "userid"), 0));
		Map<String, String> u = user(id);
		Map<String, String> r = row("userid", id);
		copy(u, r, "username", "sex", "nickname", "statusmark", "userlogourl", "mobile", "phone");
		int count = 0;
		for (Map<String, String> p : posts) {
			count += p.get("userid").equals(id) ? 1 : 0;
		}
		Map<String, String> pos = latestPosition(id);
		r.putAll(row("fanscount", "0", "guanzhucount", "0", "shangjicount", String.valueOf(count),
				"address", place(g(u, "location")), "space", pos == null ? "" : pos.get("spaceinfo")));
		return listOf(r);
	}

	static List<Map<String, String>> district(Map<String, String> q) {
		for (Map<String, String> d : rows("district")) {
			if (g(d, "provincesid").equals(g(q, "provincesid")) && g(d, "citysid").equals(g(q, "citysid"))) {
				return one("districtid", "0," + g(d, "districtid"), "districtname", "请选择," + g(d, "districtname"));
			}
		}
		return one("districtid", "0", "districtname", "请选择");
	}

	// ---------------------------------------------------------------- posts (商机)

	static List<Map<String, String>> fabu(Map<String, String> q) {
		String uid = g(q, "myuserid");
		if (!users.containsKey(num(uid, -1))) {
			return one("reqstatus", "1", "reqstrinfo", "请先登录");
		}
		if (g(q, "content").isEmpty() && g(q, "imagefile").isEmpty()) {
			return one("reqstatus", "1", "reqstrinfo", "信息内容不能为空");
		}
		posts.add(0, row("newsid", String.valueOf(nextId++), "userid", uid, "typeid", g(q, "type").equals("1") ? "1" : "0",
				"content", g(q, "content"), "toaddress", g(q, "toaddress"), "goaddress", g(q, "goaddress"),
				"imagefile", g(q, "imagefile"), "datetime", now()));
		return one("reqstatus", "0", "reqstrinfo", "发布成功");
	}

	static List<Map<String, String>> searchPosts(Map<String, String> q, String typeid) {
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> p : posts) {
			if (p.get("typeid").equals(typeid) && placeMatch(g(q, "toaddress"), p.get("toaddress")) && placeMatch(g(q, "goaddress"), p.get("goaddress"))) {
				all.add(newsRow(p));
			}
		}
		return page(all, q);
	}

	static List<Map<String, String>> userPosts(Map<String, String> q) {
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> p : posts) {
			if (p.get("userid").equals(g(q, "userid"))) {
				all.add(newsRow(p));
			}
		}
		return page(all, q);
	}

	static Map<String, String> newsRow(Map<String, String> p) {
		Map<String, String> u = user(p.get("userid"));
		String file = p.get("imagefile");
		if (!file.isEmpty() && !file.startsWith("http")) {
			file = UPLOAD_URL + file;
		}
		String company = "";
		for (Map<String, String> s : rows("station")) {
			company = g(s, "userid").equals(p.get("userid")) ? g(s, "comname") : company;
		}
		return row("newsid", p.get("newsid"), "typeid", p.get("typeid"), "userid", p.get("userid"), "statusmark", g(u, "statusmark"),
				"nickname", g(u, "nickname"), "realname", g(u, "xingmin"), "content", p.get("content"), "datetime", p.get("datetime"),
				"userlogourl", g(u, "userlogourl"), "imageurl", "", "mobile", g(u, "mobile"), "phone", g(u, "phone"), "audiosrc", file,
				"toaddress", place(p.get("toaddress")), "goaddress", place(p.get("goaddress")), "source", "0",
				"pubarea", place(g(u, "location")), "company", company, "contacts", g(u, "xingmin").isEmpty() ? g(u, "nickname") : g(u, "xingmin"));
	}

	// ---------------------------------------------------------------- vehicles

	static final String[] CHE_FIELDS = {"chetype", "chepai", "jiashiyuan", "labmoblie", "toxianlu", "goxianlu", "labaddress",
			"chestatus", "sys_set", "chewidth", "zaizhong", "info"};

	static List<Map<String, String>> updateChe(Map<String, String> q) {
		String uid = g(q, "myuserid");
		if (g(q, "action").equals("0")) {
			if (!users.containsKey(num(uid, -1))) {
				return one("reqstatus", "1", "reqstrinfo", "请先登录");
			}
			for (Map<String, String> c : ches.values()) {
				if (c.get("chepai").equals(g(q, "chepai"))) {
					return one("reqstatus", "1", "reqstrinfo", "车牌号已存在");
				}
			}
			int id = nextId++;
			Map<String, String> c = row("cheid", String.valueOf(id), "owner", uid);
			copy(q, c, CHE_FIELDS);
			ches.put(id, c);
			return one("reqstatus", "0", "reqstrinfo", "车辆添加成功");
		}
		Map<String, String> c = ches.get(num(g(q, "cheid"), -1));
		if (c == null || !c.get("owner").equals(uid)) {
			return one("reqstatus", "1", "reqstrinfo", "车辆不存在");
		}
		if (g(q, "action").equals("2")) {
			ches.remove(num(g(q, "cheid"), -1));
			return one("reqstatus", "0", "reqstrinfo", "车辆删除成功");
		}
		copy(q, c, CHE_FIELDS);
		return one("reqstatus", "0", "reqstrinfo", "车辆修改成功");
	}

	static List<Map<String, String>> cheList(Map<String, String> q) {
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> c : ches.values()) {
			if (c.get("owner").equals(g(q, "userid"))) {
				all.add(0, cheRow(c, false));
			}
		}
		return page(all, q);
	}

	/** Filters: a "0" type or length is any, "P-C" places match by their non-"0" parts, a numeric load is a minimum. */
	static List<Map<String, String>> diaoche(Map<String, String> q) {
		List<Map<String, String>> all = new ArrayList<>();
		double load = num(g(q, "zaizhong"));
		for (Map<String, String> c : ches.values()) {
			boolean ok = anyOrEqual(g(q, "chetype"), c.get("chetype")) && anyOrEqual(g(q, "chewidth"), c.get("chewidth"))
					&& placeMatch(g(q, "labaddress"), c.get("labaddress")) && placeMatch(g(q, "toxianlu"), c.get("toxianlu"))
					&& placeMatch(g(q, "goxianlu"), c.get("goxianlu")) && (Double.isNaN(load) || num(c.get("zaizhong")) >= load);
			if (ok) {
				all.add(0, cheRow(c, true));
			}
		}
		return page(all, q);
	}

	/** Chelist rows keep the stored codes (the edit screens echo them); Diaoche rows show names. */
	static Map<String, String> cheRow(Map<String, String> c, boolean names) {
		Map<String, String> o = user(c.get("owner"));
		Map<String, String> pos = c.get("sys_set").equals("1") ? driverPosition(c) : null;
		Map<String, String> r = row("cheid", c.get("cheid"));
		copy(c, r, CHE_FIELDS);
		r.putAll(row("chezhuname", g(o, "xingmin").isEmpty() ? g(o, "nickname") : g(o, "xingmin"), "chezhumobile", g(o, "mobile"),
				"lab_address", pos == null ? place(c.get("labaddress")) : pos.get("spaceinfo"),
				"lat", pos == null ? "" : pos.get("lat"), "lon", pos == null ? "" : pos.get("lon"),
				"jiashiusername", "", "jiashiuserpassword", "", "email", g(o, "email")));
		if (names) {
			r.put("chetype", lookup(c.get("chetype"), CHETYPE_ID, CHETYPE_NAME));
			r.put("chewidth", lookup(c.get("chewidth"), CHEWIDTH_ID, CHEWIDTH_NAME));
			r.put("chestatus", c.get("chestatus").equals("1") ? "待货中" : "行驶中");
			r.put("labaddress", place(c.get("labaddress")));
		}
		return r;
	}

	/** The latest position uploaded by the user whose mobile is the vehicle's labmoblie. */
	static Map<String, String> driverPosition(Map<String, String> c) {
		for (Map<String, String> u : users.values()) {
			if (!g(c, "labmoblie").isEmpty() && g(u, "mobile").equals(c.get("labmoblie"))) {
				Map<String, String> p = latestPosition(u.get("userid"));
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- positions

	static List<Map<String, String>> labupload(Map<String, String> q) {
		String lat = g(q, "lat"), lon = g(q, "lon");
		String info = lat.isEmpty() || lon.isEmpty() ? "基站 LAC:" + g(q, "LAC") + " CellId:" + g(q, "CellId") : "纬度" + lat + ",经度" + lon;
		positions.add(0, row("userid", g(q, "myuserid"), "cheid", "0", "type", "ren", "spaceinfo", info, "spacetime", now(), "lat", lat,
				"lon", lon, "seq", String.valueOf(nextId++)));
		return one("reqstatus", "0", "reqstrinfo", "");
	}

	static Map<String, String> latestPosition(String userid) {
		for (Map<String, String> p : positions) {
			if (p.get("userid").equals(userid)) {
				return p;
			}
		}
		return null;
	}

	/** type "ren": the positions of userid; "che": those recorded for vehicle cheid. Newest first. */
	static List<Map<String, String>> spaceList(Map<String, String> q) {
		boolean che = g(q, "type").equals("che");
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> p : positions) {
			if (che ? p.get("cheid").equals(g(q, "cheid")) : p.get("userid").equals(g(q, "userid"))) {
				all.add(row("spaceinfo", p.get("spaceinfo"), "spacetime", p.get("spacetime"), "type", p.get("type")));
			}
		}
		return page(all, q);
	}

	// ---------------------------------------------------------------- seeded lists

	static List<Map<String, String>> searchPhz(Map<String, String> q) {
		String today = now().substring(0, 10);
		String kw = g(q, "keyword");
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> s : rows("station")) {
			boolean ok = placeMatch(g(q, "location"), g(s, "location")) && placeMatch(g(q, "linefrom"), g(s, "linefrom"))
					&& placeMatch(g(q, "lineto"), g(s, "lineto"))
					&& (g(s, "comname") + g(s, "contact") + g(s, "address") + g(s, "mainlines") + g(s, "intro")).contains(kw);
			if (!ok) {
				continue;
			}
			int goods = 0, cars = 0;
			for (Map<String, String> p : posts) {
				if (p.get("userid").equals(g(s, "userid")) && p.get("datetime").startsWith(today)) {
					goods += p.get("typeid").equals("0") ? 1 : 0;
					cars += p.get("typeid").equals("1") ? 1 : 0;
				}
			}
			Map<String, String> r = row("userid", g(s, "userid"), "today_goods", String.valueOf(goods), "today_cars", String.valueOf(cars));
			copy(s, r, "contact", "address", "userlogourl", "sex", "mobile", "phone", "comname", "intro", "mainlines");
			r.put("location", place(g(s, "location")));
			all.add(r);
		}
		return page(all, q);
	}

	static List<Map<String, String>> message() {
		List<Map<String, String>> m = rows("message");
		if (m.isEmpty()) {
			return one("reqstatus", "1");
		}
		Map<String, String> r = new LinkedHashMap<>();
		copy(m.get(0), r, "reqstatus", "messagetitle", "messagetel", "messageurl", "messagecontent");
		return listOf(r);
	}

	/** An update is offered only when the seed's version is newer than the one the app sends. */
	static List<Map<String, String>> version(Map<String, String> q) {
		List<Map<String, String>> v = rows("version");
		if (!v.isEmpty() && newer(g(v.get(0), "version"), g(q, "version"))) {
			return one("reqstatus", "0", "reqversionurl", g(v.get(0), "reqversionurl"), "updatestatus", g(v.get(0), "updatestatus"));
		}
		return one("reqstatus", "1", "reqversionurl", "", "updatestatus", "0");
	}

	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Double.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	/** Notices addressed to everyone (empty userid) or to myuserid. */
	static List<Map<String, String>> sendList(Map<String, String> q) {
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> n : rows("notice")) {
			if (g(n, "userid").isEmpty() || g(n, "userid").equals(g(q, "myuserid"))) {
				all.add(row("id", g(n, "id"), "status", g(n, "status"), "sendtime", g(n, "sendtime"), "sendtitle", g(n, "sendtitle")));
			}
		}
		return page(all, q);
	}

	/** One notice by id; reading it marks it read (status 1). */
	static List<Map<String, String>> sendContent(Map<String, String> q) {
		for (Map<String, String> n : rows("notice")) {
			if (g(n, "id").equals(g(q, "id"))) {
				n.put("status", "1");
				return one("id", g(n, "id"), "status", "1", "pageid", "1", "pagecount", "1", "listcount", "1",
						"sendtime", g(n, "sendtime"), "sendtitle", g(n, "sendtitle"), "sendcontent", g(n, "sendcontent"));
			}
		}
		return one("id", "0", "status", "0", "pageid", "1", "pagecount", "1", "listcount", "0", "sendtime", "", "sendtitle", "", "sendcontent", "公告不存在");
	}

	// ---------------------------------------------------------------- waybills (运单通)

	/** Each waybill in ydt_id (comma list) and, for 揽货, each sub-waybill gets the status and an event. */
	static List<Map<String, String>> waybillStatus(Map<String, String> q) {
		List<String> ids = split(g(q, "ydt_id"));
		if (ids.isEmpty()) {
			return one("reqstatus", "1", "reqstrinfo", "运单号不能为空");
		}
		String uid = g(q, "myuserid"), status = g(q, "status"), time = now();
		Map<String, String> pos = latestPosition(uid);
		String space = pos != null ? pos.get("spaceinfo") : place(g(user(uid), "location"));
		String chepai = "";
		for (Map<String, String> c : ches.values()) {
			chepai = chepai.isEmpty() && c.get("owner").equals(uid) ? c.get("chepai") : chepai;
		}
		List<String> touched = new ArrayList<>(ids);
		if (status.equals("1")) {
			touched.addAll(split(g(q, "sub_ydt_id")));
		}
		if (status.equals("3") && !g(q, "ydt_new_id").isEmpty()) {
			touched.add(g(q, "ydt_new_id"));
		}
		for (String id : touched) {
			Map<String, String> w = waybills.computeIfAbsent(id, k -> row("ydt_id", k));
			w.putAll(row("status", status, "lastupdate", time, "spaceinfo", space, "order_no", g(q, "order_no")));
			if (status.equals("4")) {
				copy(q, w, "received_img", "received_sign", "received_type");
			}
			events.add(row("ydt_id", id, "status", status, "userid", uid, "spacetime", time, "spaceinfo", space, "chepai", chepai,
					"seq", String.valueOf(nextId++)));
		}
		if (touched.size() > ids.size() && status.equals("1")) {
			for (String sub : split(g(q, "sub_ydt_id"))) {
				waybills.get(sub).put("parent", ids.get(0));
			}
		} else if (status.equals("3") && !g(q, "ydt_new_id").isEmpty()) {
			waybills.get(ids.get(0)).put("replaced_by", g(q, "ydt_new_id"));
		}
		for (Map<String, String> o : rows("order")) {
			if (!g(q, "order_no").isEmpty() && g(o, "order_no").equals(g(q, "order_no"))) {
				o.put("stauts", "1");
			}
		}
		return one("reqstatus", "0", "ydt_id", String.join(",", ids), "spaceinfo", space, "update", time, "stauts", status, "reqstrinfo", "操作成功");
	}

	/** The caller's waybills (those with an event by myuserid), last changed first, filtered by the search text. */
	static List<Map<String, String>> myWaybills(Map<String, String> q) {
		String uid = g(q, "myuserid");
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> w : waybills.values()) {
			boolean mine = false;
			for (Map<String, String> e : events) {
				mine |= e.get("ydt_id").equals(w.get("ydt_id")) && e.get("userid").equals(uid);
			}
			if (mine && w.get("ydt_id").contains(g(q, "consignmentid"))) {
				all.add(row("consignmentid", w.get("ydt_id"), "lastupdate", w.get("lastupdate"), "spaceinfo", w.get("spaceinfo"),
						"spacetime", w.get("lastupdate"), "status", w.get("status"), "userid", String.valueOf(num(uid, 0))));
			}
		}
		all.sort((a, b) -> b.get("lastupdate").compareTo(a.get("lastupdate")));
		return page(all, q);
	}

	/** The events of the waybills matching the search text (of the caller's own events when it is empty), oldest first. */
	static List<Map<String, String>> waybillEvents(Map<String, String> q) {
		String kw = g(q, "consignmentid"), uid = g(q, "myuserid");
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> e : events) {
			if (kw.isEmpty() ? e.get("userid").equals(uid) : e.get("ydt_id").contains(kw)) {
				all.add(row("consignmentid", e.get("ydt_id"), "lastupdate", waybills.get(e.get("ydt_id")).get("lastupdate"),
						"spaceinfo", e.get("spaceinfo"), "spacetime", e.get("spacetime"), "status", e.get("status"),
						"userid", String.valueOf(num(e.get("userid"), 0))));
			}
		}
		return page(all, q);
	}

	/** The track of one stage: the stage's event, then its operator's positions until the waybill's next event. */
	static List<Map<String, String>> waybillTrack(Map<String, String> q) {
		List<Map<String, String>> mine = new ArrayList<>();
		for (Map<String, String> e : events) {
			if (e.get("ydt_id").equals(g(q, "consignmentid"))) {
				mine.add(e);
			}
		}
		List<Map<String, String>> all = new ArrayList<>();
		for (int i = 0; i < mine.size(); i++) {
			Map<String, String> e = mine.get(i);
			if (!e.get("status").equals(g(q, "status"))) {
				continue;
			}
			all.add(row("spaceinfo", e.get("spaceinfo"), "spacetime", e.get("spacetime"), "chepai", e.get("chepai")));
			int from = num(e.get("seq"), 0), to = i + 1 < mine.size() ? num(mine.get(i + 1).get("seq"), 0) : Integer.MAX_VALUE;
			for (int k = positions.size() - 1; k >= 0; k--) {
				Map<String, String> p = positions.get(k);
				int seq = num(p.get("seq"), 0);
				if (p.get("userid").equals(e.get("userid")) && seq > from && seq < to) {
					all.add(row("spaceinfo", p.get("spaceinfo"), "spacetime", p.get("spacetime"), "chepai", e.get("chepai")));
				}
			}
		}
		return page(all, q);
	}

	static List<Map<String, String>> orders(Map<String, String> q) {
		String kw = g(q, "keyword");
		List<Map<String, String>> all = new ArrayList<>();
		for (Map<String, String> o : rows("order")) {
			if ((g(q, "status").isEmpty() || g(o, "stauts").equals(g(q, "status")))
					&& (g(o, "order_no") + g(o, "customer_no") + g(o, "contact") + g(o, "company")).contains(kw)) {
				Map<String, String> r = new LinkedHashMap<>(o);
				r.put("userid", String.valueOf(num(g(o, "userid"), 0)));
				all.add(r);
			}
		}
		return page(all, q);
	}

	/** acktype 1: the seeded staff, at their latest uploaded position if any; 2: the stored vehicles. */
	static List<Map<String, String>> staffPositions(Map<String, String> q) {
		List<Map<String, String>> all = new ArrayList<>();
		if (g(q, "acktype").equals("2")) {
			for (Map<String, String> c : ches.values()) {
				Map<String, String> p = driverPosition(c);
				all.add(row("userid", c.get("owner"), "username", c.get("jiashiyuan"), "role", "", "carnum", c.get("chepai"), "branch", "",
						"current_position", p == null ? place(c.get("labaddress")) : p.get("spaceinfo"), "lat", p == null ? "" : p.get("lat"),
						"lon", p == null ? "" : p.get("lon"), "mobile", c.get("labmoblie"), "current_city", place(c.get("labaddress")),
						"updatetime", p == null ? "" : p.get("spacetime")));
			}
		} else {
			for (Map<String, String> s : rows("staff")) {
				Map<String, String> r = row("userid", String.valueOf(num(g(s, "userid"), 0)));
				copy(s, r, "username", "role", "carnum", "branch", "current_position", "lat", "lon", "mobile", "current_city", "updatetime");
				Map<String, String> p = latestPosition(g(s, "userid"));
				if (p != null) {
					r.putAll(row("current_position", p.get("spaceinfo"), "lat", p.get("lat"), "lon", p.get("lon"), "updatetime", p.get("spacetime")));
				}
				all.add(r);
			}
		}
		String kw = g(q, "keyword");
		all.removeIf(r -> !(r.get("username") + r.get("carnum") + r.get("mobile") + r.get("branch") + r.get("role")).contains(kw));
		return page(all, q);
	}

	// ---------------------------------------------------------------- helpers

	/** One page (PAGE_SIZE rows, pageid 1-based and kept in range), each row carrying pageid, pagecount and listcount. */
	static List<Map<String, String>> page(List<Map<String, String>> all, Map<String, String> q) {
		int count = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		int pageid = Math.min(Math.max(1, num(g(q, "pageid"), 1)), count);
		List<Map<String, String>> rows = new ArrayList<>(all.subList(Math.min(all.size(), (pageid - 1) * PAGE_SIZE), Math.min(all.size(), pageid * PAGE_SIZE)));
		for (Map<String, String> r : rows) {
			r.putAll(row("pageid", String.valueOf(pageid), "pagecount", String.valueOf(count), "listcount", String.valueOf(all.size())));
		}
		return rows;
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static List<Map<String, String>> one(String... kv) {
		return listOf(row(kv));
	}

	static List<Map<String, String>> listOf(Map<String, String> r) {
		List<Map<String, String>> l = new ArrayList<>();
		l.add(r);
		return l;
	}

	static void copy(Map<String, String> from, Map<String, String> to, String... keys) {
		for (String k : keys) {
			to.put(k, g(from, k));
		}
	}

	static String g(Map<String, String> m, String k) {
		String v = m.get(k);
		return v == null ? "" : v;
	}

	static Map<String, String> user(String id) {
		Map<String, String> u = users.get(num(id, -1));
		return u == null ? new HashMap<>() : u;
	}

	static List<Map<String, String>> rows(String kind) {
		return seed.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	static List<String> split(String s) {
		List<String> l = new ArrayList<>();
		for (String p : s.split(",")) {
			if (!p.trim().isEmpty()) {
				l.add(p.trim());
			}
		}
		return l;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	static boolean anyOrEqual(String query, String value) {
		return query.isEmpty() || query.equals("0") || query.equals(value);
	}

	/** A query "P-C[-D]" matches a stored "P-C-D" when each of its non-"0" parts is equal. */
	static boolean placeMatch(String query, String stored) {
		String[] a = query.split("-"), b = stored.split("-");
		for (int i = 0; i < a.length; i++) {
			if (!anyOrEqual(a[i], i < b.length ? b[i] : "")) {
				return false;
			}
		}
		return true;
	}

	static String lookup(String id, String[] ids, String[] names) {
		int i = Arrays.asList(ids).indexOf(id);
		return i > 0 ? names[i] : "";
	}

	static String provinceName(String pid) {
		return lookup(pid, PROV_ID, PROV_NAME);
	}

	static String cityName(String pid, String cid) {
		int p = Arrays.asList(PROV_ID).indexOf(pid);
		return p > 0 ? lookup(cid, CITY_ID[p], CITY_NAME[p]) : "";
	}

	/** "P-C-D" as names: province, city (when it differs from the province) and the seeded district. */
	static String place(String code) {
		String[] c = code.split("-");
		String name = provinceName(c[0]);
		String city = c.length > 1 ? cityName(c[0], c[1]) : "";
		name += city.equals(name) ? "" : city;
		if (c.length > 2) {
			for (Map<String, String> d : rows("district")) {
				if (g(d, "provincesid").equals(c[0]) && g(d, "citysid").equals(c[1])) {
					int i = Arrays.asList(g(d, "districtid").split(",")).indexOf(c[2]);
					String[] names = g(d, "districtname").split(",");
					name += i >= 0 && i < names.length ? names[i] : "";
				}
			}
		}
		return name;
	}
}
