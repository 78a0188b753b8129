/*
 * Parses face/item XML with SAX into parallel lists. Each face element becomes a ClassifyBean,
 * taken from its name attribute, plus an inner list of FaceBean items; both are added at the same
 * time, so index i of the classify list matches index i of the group list. Each item's name and
 * description text fill one FaceBean, and a map from description to name collects items across all
 * groups. Read the getters only after parsing, since the collections are created in startDocument.
 */
package com.teldelia.ble.smartcar.other;

import com.teldelia.ble.smartcar.bean.ClassifyBean;
import com.teldelia.ble.smartcar.bean.FaceBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySaxHandler extends DefaultHandler {
	private HashMap<String,String>  mMapAll;

	private ArrayList<ClassifyBean> mClassifyList;

	private ArrayList<ArrayList<FaceBean>> mGroupFaceItemList;

	private FaceBean mFace;
	private ArrayList<FaceBean> mFaceItemList;

	private ClassifyBean mClassify;

	/**
	 * Holds the element that is currently open and is reset to "" at each end tag, so text between
	 * elements, such as whitespace after a closing name tag, is not copied into the bean.
	 */
	private String tagName = "";

	// 接收文档的开始的通知。
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mClassifyList = new ArrayList<ClassifyBean>();
		mGroupFaceItemList = new ArrayList<ArrayList<FaceBean>>();
		mMapAll = new HashMap<String,String>();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	// 接收字符数据的通知。即获取标签中的数据
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		String data = new String(ch, start, length);
		if (tagName.equals("name")) {
			mFace.setName(data);
		}
		if (tagName.equals("description")) {
			mFace.setDescription(data);
		}
	}

	// 接收元素开始的通知。即接收标签的名字
	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// A FaceBean exists only between an item's start and end tags, which is where name and
		// description text is expected.
		if (localName.endsWith("face")) {
			String classify = attributes.getValue("name");
			mFaceItemList = new ArrayList<FaceBean>();
			mClassify = new ClassifyBean();
			mClassify.setClassify(classify);
		} else if (localName.endsWith("item")) {
			mFace = new FaceBean();
		}

		tagName = localName;
	}

	// 接收元素结束的通知。
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Adds one entry to both lists for each face element, which keeps their indexes aligned.
		if (localName.equals("face")) {
			mClassifyList.add(mClassify);
			mGroupFaceItemList.add(mFaceItemList);
			mClassify = null;
		}
		if (localName.equals("item")) {
			mFaceItemList.add(mFace);
			// A repeated description overwrites the earlier name in the map.
			mMapAll.put(mFace.getDescription(), mFace.getName());
			mFace = null;
		}
		tagName = "";
	}

	// 获取表情信息的集合
	public ArrayList<ArrayList<FaceBean>> getmGroupFaceItemList() {
		return mGroupFaceItemList;
	}

	// 获取分类信息的集合
	public ArrayList<ClassifyBean> getmClassifyList() {
		return mClassifyList;
	}
	//获取全对应表情的map
	public HashMap<String,String> getmMapAll(){
		return  mMapAll;
	}

}
