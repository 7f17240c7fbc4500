/*
 * Runs a sample violation reply through the same steps the app uses. A JSON envelope carries the
 * reply as an XML string under data. A SAX reader, with IllegalHandle as its content handler,
 * walks that string, and the handler's list of IllegalMDL records is then checked field by field.
 * A second test pins down JsonUtil.GetJsonStatu, which must answer false for a null reply and for
 * a status other than OK. The two tests share only the XML constant and need no order.
 */
package com.belrero.cwt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrero.cwt.model.IllegalMDL;

import org.json.JSONObject;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a violation/queryViolation reply the way TrafficIllegalActivity does, and checks the
 * envelope status test that TrafficInfoView runs on a possibly null reply.
 */
public class IllegalHandleTest {

	/**
	 * Two records. The first fills all fourteen fields that the assertions read. The second has an
	 * empty wsbh, no wfsj, and none of cfyj, fltw, fxjg, cjjg or wflb. Neither record has carno or
	 * phone.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><illegals>"
			+ "<illegal><wsbh>450100123456</wsbh><wfsj>2026-05-01 08:30:00</wfsj><wfdd>民族大道与竹溪大道交叉口</wfdd>"
			+ "<wfxw>机动车违反禁止标线指示的</wfxw><wfjf>3</wfjf><def_fkje>200</def_fkje><znj>0</znj><wfdm>13450</wfdm>"
			+ "<cfyj>《道路交通安全法》第九十条</cfyj><fltw>第三十八条</fltw><fxjg>南宁市交警支队</fxjg><cjjg>南宁市交警支队一大队</cjjg>"
			+ "<clbj>未处理</clbj><wflb>电子监控</wflb></illegal>"
			+ "<illegal><wsbh></wsbh><wfdd>友爱南路</wfdd><wfxw>违反规定停放</wfxw><wfjf>0</wfjf><def_fkje>150</def_fkje>"
			+ "<znj>15</znj><wfdm>10390</wfdm><clbj>已处理</clbj></illegal>"
			+ "</illegals>";

	@Test
	public void parsesEveryRecordOfTheReply() throws Exception {
		// The envelope is built here rather than parsed from text, so only the data path is
		// exercised; status and msg are never read in this test.
		JSONObject result = new JSONObject();
		result.put("status", "ok");
		result.put("msg", "");
		result.put("data", XML);

		String xmldata = result.getString("data");
		InputSource source = new InputSource(new StringReader(xmldata));
		SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
		XMLReader xr = sp.getXMLReader();
		IllegalHandle handler = new IllegalHandle();
		xr.setContentHandler(handler);
		xr.parse(source);
		List<IllegalMDL> illegals = handler.getIllegals();

		// The result must be an ArrayList, and the two records must come back in document order,
		// first then second.
		assertTrue(illegals instanceof ArrayList);
		assertEquals(2, illegals.size());

		IllegalMDL first = illegals.get(0);
		assertEquals("450100123456", first.getWsbh());
		assertEquals("2026-05-01 08:30:00", first.getWfsj());
		assertEquals("民族大道与竹溪大道交叉口", first.getWfdd());
		assertEquals("机动车违反禁止标线指示的", first.getWfxw());
		assertEquals("3", first.getWfjf());
		assertEquals("200", first.getDef_fkje());
		assertEquals("0", first.getZnj());
		assertEquals("13450", first.getWfdm());
		assertEquals("《道路交通安全法》第九十条", first.getCfyj());
		assertEquals("第三十八条", first.getFltw());
		assertEquals("南宁市交警支队", first.getFxjg());
		assertEquals("南宁市交警支队一大队", first.getCjjg());
		assertEquals("未处理", first.getClbj());
		assertEquals("电子监控", first.getWflb());
		// Fields that never appear in the reply stay null.
		assertNull(first.getCarno());
		assertNull(first.getPhone());

		IllegalMDL second = illegals.get(1);
		// The empty wsbh element and the missing wfsj element must both read as an empty string,
		// while the missing cfyj and wflb below must stay null. Any change to how IllegalHandle or
		// IllegalMDL starts and fills its fields has to keep both outcomes.
		assertEquals("", second.getWsbh());
		assertEquals("", second.getWfsj());
		assertEquals("友爱南路", second.getWfdd());
		assertEquals("违反规定停放", second.getWfxw());
		assertEquals("0", second.getWfjf());
		assertEquals("150", second.getDef_fkje());
		assertEquals("15", second.getZnj());
		assertEquals("10390", second.getWfdm());
		assertEquals("已处理", second.getClbj());
		assertNull(second.getCfyj());
		assertNull(second.getWflb());
	}

	@Test
	public void statusIsOkOnlyForAnOkReply() throws Exception {
		// A null reply must give false rather than throw.
		assertFalse(JsonUtil.GetJsonStatu(null));
		assertTrue(JsonUtil.GetJsonStatu(new JSONObject("{\"status\":\"OK\",\"msg\":\"\"}")));
		// A status other than OK gives false, whatever the message holds.
		assertFalse(JsonUtil.GetJsonStatu(new JSONObject("{\"status\":\"error\",\"msg\":\"查询失败\"}")));
	}
}
