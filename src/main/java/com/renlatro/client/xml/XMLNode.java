package com.renlatro.client.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * XML节点对象
 */
public class XMLNode {
  /**
   * 属性集合
   */
  private Hashtable attributes;
  /**
   * 子节点
   */
  private Vector childNodes;
  /**
   * 名称
   */
  private String name;
  /**
   * 父节点
   */
  private XMLNode parent;
  /**
   * 内容
   */
  private String value;
  /**
   * 节点描述
   */
  private String description;
  /**
   * 构造函数，根据名称初始化XML节点
   * @param name
   */
  public XMLNode(String name) {
    attributes = new Hashtable();
    childNodes = new Vector();
    this.name = name;
  }
  /**
   * 得到节点名称
   * @return 节点名称
   */
  public String getName() {
    return name;
  }

  /**
   * 设置节点名称
   * @param name
   */
  public void setName(String name) {
    this.name = name;
  }
  
  /**
   * 得到节点内容
   * @return
   */
  public String getValue() {
    return value;
  }
  /**
   * 设置节点内容
   * @param value
   */
  public void setValue(String value) {
    this.value = value;
  }
  
  /**
   * 设置节点属性
   * @param name 属性名称
   * @param value 属性值
   */
  public void setAttribute(String name, String value) {
    attributes.put(name, value);
  }
  /**
   * 根据属性名称得到属性值
   * @param attributeName 属性名称
   * @return 属性值
   */
  public String getAttribute(String attributeName) {
    return (String)attributes.get(attributeName);      
  }
  
  /**
   * 设置节点描述
   * @param desc
   */
  public void setDescription(String desc) {
    this.description = desc;
  }
  
  /**
   * 得到节点描述
   * @return
   */
  public String getDescription() {
    return description;
  }
  /**
   * 设置父节点
   * @param parent 父节点
   */
  public void setParent(XMLNode parent) {
    this.parent = parent;
  }
  /**
   * 得到父节点
   * @return 父节点
   */
  public XMLNode getParent() {
    return parent;
  }
  
  /**
   * 加入子节点
   * @param childNode
   */
  public void addChild(XMLNode childNode) {
    childNodes.addElement(childNode);
    childNode.setParent(this);
  }

  /**
   * 得到XML 字符串
   * @see java.lang.Object#toString()
   */
  public String toString() {
    StringBuffer xml = new StringBuffer();
    if (getDescription() != null && getDescription().length() > 0 ) {
      xml.append("<!--" + getDescription() + "-->" + " ");
    }
    
    xml.append("<");
    xml.append(getName());
    
    Enumeration keys = attributes.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      String value = (String)attributes.get(key);
      xml.append(" " + key + "=\"" + value + "\" ");
    }
    
    if ((getValue() == null || getValue().length() == 0) && childNodes.size() == 0) {
      xml.append(" /> ");
    } else {
      xml.append(" >");
      if (getValue() != null && getValue().length() > 0) {
    	  xml.append(getValue());
      }
      for (int i = 0; i < childNodes.size(); i ++) {
        xml.append(((XMLNode)childNodes.elementAt(i)).toString());
      }
      xml.append("</" + getName() + "> ");
    }
    
    return xml.toString();
  }
  
  /**
   * 得到属性列表
   * @return 属性列表
   */
  public Hashtable getAttributes() {
	  return this.attributes;
  }
  
  /**
   * 得到子节点列表
   * @return 子节点列表
   */
  public Vector getChildNodes() {
	  return this.childNodes;
  }
  
}
