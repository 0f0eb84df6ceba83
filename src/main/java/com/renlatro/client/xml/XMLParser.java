/*
 * Builds an XMLNode tree from an XML string by reading it one character at a time through a single
 * shared cursor, offset. parse first reads an optional <?...?> header for version and encoding. It
 * then loops over the input. A '<' followed by a name opens a child of exeNode and makes that
 * child current. '</name>' or '/>' moves exeNode back to its parent. '<!--...-->' sets the current
 * node's description, and other text becomes its value. Every helper advances the same offset, so
 * each one expects the cursor where the previous one left it, and the cursor is never reset
 * between calls.
 */
package com.renlatro.client.xml;

public class XMLParser {
  /**
   * The first element opened; every later element hangs below it.
   */
  private XMLNode root = null;
  /**
   * The element now open: text, descriptions, attributes and new children go to it, and closing a
   * tag sets it to its parent.
   */
  private XMLNode exeNode = null;
  /**
   * Index of the next unread character, moved by every helper.
   */
  private int offset = 0;
  private String xml = "";
  private int xmlLength = 0;
  /**
   * Defaults kept when the header has no version or encoding, or when there is no header.
   */
  private String version = "1.1";
  private String encoding = "UTF-8";
  
  public XMLParser(String xml) {
    this.xml = xml;
    xmlLength = xml.length();
  }
  /**
   * 得到下一个字符
   * @return
   */
  public char getNextCharacter() {
	  // Past the end of the string, String.charAt throws StringIndexOutOfBoundsException, so
	  // callers check offset against xmlLength first.
	  char rt = xml.charAt(offset);
	  offset ++;
	  return rt;
  }
  /**
   * 比较当前的字符与给定字符是否相等
   * @param token
   * @return
   */  
  private boolean match(char token) {
    // Looks ahead without moving offset and skips only ' ', not tabs or newlines; for example, at
    // "  /a>" match('/') is true.
    for (int i = offset; i < xmlLength; i ++) {
      char tc = xml.charAt(i);
      if (tc != ' ') {
        return (tc == token);
      }
    }
    
    return false;
  }
  /**
   * 得到节点描述
   * <!--NodeDesc-->
   * @return
   */
  private String getDescription() {
    skipSpace();
    StringBuffer desc = new StringBuffer();
    // Stops two characters short of the end, so the lookahead at offset + 1 stays in range; if no
    // "-->" is found the result is null.
    while (offset < (xmlLength - 2)) {

      char tc1 = getNextCharacter();
      if (tc1 != '-') {
    	  desc.append(tc1);
      } else {
        char tc2 = xml.charAt(offset);
        if (tc2 == '-') {
          char tc3 = xml.charAt(offset + 1);
          if (tc3 == '>') {
            offset += 2;
            return desc.toString();
          }
        }
        // A '-' that does not start "-->" is kept as text: "a-b-->" returns "a-b", with offset
        // left just after '>'.
        desc.append(tc1);
      }
    }
    
    return null;
  }
  
  /**
   * 得到当前节点名称
   * @return
   */  
  private String getNodeName() {
    skipSpace();
    // Collects up to 120 characters and consumes the space, '>' or '/' that ends the name, which
    // parse then re-reads at offset - 1.
    char[] name = new char[120];
    int i = 0;
    while (i < 120) {
      char tc = getNextCharacter();
      if (tc != ' ' && tc != '>' && tc != '/') {
        name[i] = tc;
        i ++;
        if (i <= 120) {
          continue;
        } else {
          System.err.println("NODE NAME\u00b3\u00a4\u00b6\u0256\u00bb\u015c\u0421\u051a120");
          return null;
        }
      } else {
        // A terminator met before any name character is passed over; this is how "</a>" yields
        // "a", because the '/' is consumed here with i still 0.
        if (i > 0) {
          // new String keeps all 120 slots, and trim removes the trailing '\0' padding because it
          // strips every character up to U+0020.
          return new String(name).trim();
        }
      }
    }
    
    return null;
  }
  
  /**
   * 得到当前节点所有属性
   */
  private void getAttributes(){
    // Reads name="value" pairs into exeNode until '>' or "/>"; for example, ' a="1" b="2">' sets
    // a=1 and b=2 and leaves offset after '>'.
    skipSpace();
    StringBuffer name = new StringBuffer();
    StringBuffer value = new StringBuffer();
    while (offset < xmlLength) {
      char tc1 = getNextCharacter();
      
      if (tc1 == '=') {
        skipSpace();
        char tc2 = getNextCharacter();
        if (tc2 == '"') {
          while (offset < xmlLength) {
            // Characters up to the next '"' are taken as they are, with no entity handling.
            char tc3 = xml.charAt(offset++);
            if (tc3 == '"') {
              exeNode.setAttribute(name.toString(), value.toString());
              skipSpace();
              value.delete(0, value.length());
              name.delete(0, name.length());
              break;
            } else {
              value.append(tc3);
            }
          }       
        }
      } else if (tc1 == '/') {
        skipSpace();
        char tc2 = getNextCharacter();
        if (tc2 == '>') {
        	// "/>" after attributes ends an element with no body, so the current node is closed
        	// here as well.
        	this.exeNode = this.exeNode.getParent();
          break;
        } else {
          System.err.println("/\u00b1\u0650\uc2b9\u0503>4\u00b7\u2c95");
        }
        
      } else if (tc1 != '>') {
        name.append(tc1);
      } else {
        break;
      }
    }
  }
  /**
   * Advances past ' ' only; tabs and newlines stay and are treated as text by parse.
   */
  private int skipSpace() {
    int skipCount = 0;
    while (offset < xml.length()) {
      char tc = xml.charAt(offset);
      if (tc == ' ') {
        offset ++;
        skipCount ++;
      } else {
        break;
      }
    }
    
    return skipCount;
  }
  /**
   * 得到当前节点的内容，即前面节点内容与下一个节点间的所有字符
   * @return
   */
  private String getValue() {
    // parse has already consumed the first text character, so it is re-read from offset - 1. Stops
    // with offset on the next '<' and returns the text trimmed, or null when the input ends first.
    StringBuffer value = new StringBuffer();
    value.append(xml.charAt(offset -1));
    while (offset < xml.length()) {
      if (xml.charAt(offset) == '<') {
        return value.toString().trim();
      }
      char tc = getNextCharacter();
      value.append(tc);
    }
    
    return null;
  }
  /**
   * 解析XML文件头信息
   */
  private void getXMLHeader() {
	    //去除前面空格
      skipSpace();
      //第一条信息必须是文件头信息,不是则不进行任何处理,返回
      if (!(xml.charAt(offset) == '<' && xml.charAt(offset + 1) == '?')) return;
	    //得到文版本信息
	    int idx = xml.indexOf("version");
	    int i = 0;
	    boolean start = false;
	    StringBuffer tmp = null;
	    if (idx > 0) {
	      start = false;
	      tmp = new StringBuffer();
	      // idx + 8 skips "version" and one more character, the '='; the value is whatever lies
	      // between the next two quotes, so version="1.0" gives "1.0".
	      for (i = idx + 8; i < xmlLength; i ++) {
	        char tc = xml.charAt(i);
	        if (tc == '"') {
	          if (start) {
	            break;
	          } else {
	            start = true;
	          }
	        } else {
	          if (start) {
	            tmp.append(tc);
	          } 
	        }
	      }
	      //得到XML文件版本
	      version = tmp.toString();        
	    }
	    
	    //得到编码信息
	    idx = xml.indexOf("encoding");
	    if (idx > 0) {
	      start = false;
	      tmp = new StringBuffer();
	      // idx + 9 skips "encoding" and its '=' in the same way.
	      for (i = idx + 9; i < xmlLength; i ++) {
	        char tc = xml.charAt(i);
	        if (tc == '"') {
	          if (start) {
	            break;
	          } else {
	            start = true;
	          }
	        } else {
	          if (start) {
	            tmp.append(tc);
	          } 
	        }
	      }
	      encoding = tmp.toString();        
	    }

	    //找到文件头结束位置
	    int end = xml.indexOf("?>");
	    // For <?xml version="1.0"?>, "?>" is found at 19, so offset becomes 21, just past the
	    // header.
	    offset = end + "?>".length();
  }
  /**
   * Returns the root element, or null when the input holds no element, a close tag does not match,
   * or "<!-" lacks its second '-'.
   */
  public XMLNode parse() {
	getXMLHeader();
	  
    while (offset < xmlLength) {
      skipSpace();
      if (offset == xmlLength) { // only spaces were left
        break;
      }
      char tc = getNextCharacter();
      
      if (tc != '<') { //得到其内容部分
        // Text outside the root (a trailing newline, or what a <!DOCTYPE ...> leaves before the
        // root) has no node to take it and is passed over.
        if (this.exeNode != null) {
          exeNode.setValue(getValue());
        }
      } else {
        // After '<', "!--" starts a comment; any other "<!" form is passed over, and what it
        // leaves behind is read as plain text.
        if (match('!')) { //判断是否是段落说明
          offset ++;
          tc = getNextCharacter();
          if (tc == '-') {
            tc = getNextCharacter();
            if (tc == '-') {
              String desc = getDescription();
              if (this.exeNode != null) {
            	  	this.exeNode.setDescription(desc);
              }
            } else {
              System.err.println("\u052f\u00b7\u00a8\u00b4\ue3f3\u055a" + this.offset);
              return null;
            }
          } else {
            continue;
          }
        } else if (match('/')) { //判断是否以'</'开始
          String nodeName = getNodeName(); //得到节点名称
          // The close-tag name is compared with the current node without regard to case; a
          // mismatch prints both names and drops the whole tree.
          if (this.exeNode.getName().equalsIgnoreCase(nodeName)) {
            this.exeNode = this.exeNode.getParent();
          } else {
            System.err.println("\u01da\u03bb\u00b7\u2c95\u00b1\ub1e9\u03aa:" + this.exeNode.getName()
                + ",\u02b5\u00bc\u02b1\ub1e9\u03aa\u00a3\u00ba" + nodeName);
            return null;
          }
        } else { //开始一个新的节点
          String name = getNodeName(); //得到节点名称
          
          XMLNode newNode = new XMLNode(name);
          // The first element becomes the root; each later element becomes a child of the current
          // one and then the current one itself.
          if (this.root == null) {
            this.root = newNode;
            this.exeNode = this.root;
          } else {
            this.exeNode.addChild(newNode);
            this.exeNode = newNode;
          }
          
          // getNodeName consumed the character that ended the name; a space means attributes
          // follow, "/>" closes a tag that has none, while '>' means the tag has none.
          char tc1 = xml.charAt(offset - 1);

          if (tc1 == ' ') {
            getAttributes();
          } else if (tc1 == '/' && getNextCharacter() == '>') {
            this.exeNode = this.exeNode.getParent();
          } else if (tc1 != '>') {
              // Any other terminator is reported by printing the node name, and parsing goes on.
              System.err.println(this.exeNode.getName());
          }
        }
      }
    }
    
    return this.root;
  }
}
