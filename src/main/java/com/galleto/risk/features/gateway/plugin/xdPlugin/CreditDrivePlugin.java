/*
 * Queries a credit system over a raw TCP socket. loadData reads connection and request fields from
 * the param map and builds an XML Service request with escaped values. It prefixes a seven-digit
 * length header, writes the message in the configured charset, and reads at most byteLen bytes of
 * reply. It then drops the first seven characters and returns the rest. On a connection or other
 * failure it logs and returns null, and the finally block closes the output stream and socket.
 */
package com.galleto.risk.features.gateway.plugin.xdPlugin;

import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.features.gateway.facade.plugins.GatewayOutPlugin;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreditDrivePlugin implements GatewayOutPlugin{
	private static final Logger log = LoggerFactory.getLogger(CreditDrivePlugin.class);

	public static String encoding = "UTF-8";
	@Override
	public String loadData(String comPath, Map<String,String> param, String data) {
		log.info("当前进入授信系统查询接口，开始请求数据");

		String resp = null;

		//获取接口配置信息
		String serverIP = param.get("serverIP");  //地址
		// These parseInt calls run before the try block, so a missing or non-numeric serverPort,
		// timeOut or byteLen throws NumberFormatException straight to the caller.
		int serverPort = Integer.parseInt(param.get("serverPort")); //端口号
		int timeOut = Integer.parseInt(param.get("timeOut")); //超时时间
		String random = param.get("random"); //流水号
		String serviceID = param.get("serviceID");//交易标识
		String requesterID = param.get("requesterID");//请求者ID
		String branchID = param.get("branchID");//分行ID
		String channelID = param.get("channelID");//渠道ID
		String versionID = param.get("versionID");//版本ID
		String now = param.get("now");//请求时间
		String creditCode = param.get("creditCode");//统一社会信用代码
		String creditCodeType = param.get("creditCodeType");//社会信用类型
		int byteLen = Integer.parseInt(param.get("byteLen"));

		Socket socket = null;
		OutputStream out = null;
		InputStream input = null;
		try {
			//请求数据时，授信系统用socket方式连接
			socket = new Socket(serverIP, serverPort);
			// A timeout of 0 makes reads block with no limit.
			socket.setSoTimeout(timeOut);
			log.info("使用socket连接查询信贷系统： IP=[{}], Port=[{}], Timeout=[{}]",
					socket.getInetAddress(), socket.getPort(), socket.getSoTimeout());

			out = socket.getOutputStream();
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
					"<Service> \n" +
					"  <Service_Header> \n" +
					"    <service_response/>\n" +
					"    <service_id>"+xmlText(serviceID)+"</service_id>  \n" +
					"    <requester_id>"+xmlText(requesterID)+"</requester_id>  \n" +
					"    <branch_id>"+xmlText(branchID)+"</branch_id>  \n" +
					"    <channel_id>"+xmlText(channelID)+"</channel_id>  \n" +
					"    <version_id>"+xmlText(versionID)+"</version_id>  \n" +
					"    <service_time>"+xmlText(now)+"</service_time>  \n" +
					"    <service_sn>"+xmlText(random)+"</service_sn> \n" +
					"  </Service_Header>  \n" +
					"  <Service_Body> \n" +
					"    <ext_attributes/> \n" +
					"    <request> \n" +
					"      <CERTID>"+xmlText(creditCode)+"</CERTID>  \n" +
					"      <CERTTYPE>"+xmlText(creditCodeType)+"</CERTTYPE> \n" +
					"    </request>  \n" +
					"    <response/>  \n" +
					"  </Service_Body> \n" +
					"</Service>";

			// The header counts characters of the XML string, zero-padded to seven digits; a
			// 512-character request gives "0000512". A length longer than seven digits is left
			// unpadded.
			String lengthHeader = StringUtils.leftPad(String.valueOf(xml.length()), 7, "0");
			String message = lengthHeader + xml;
			log.info("请求信贷系统入参[{}]\n", message);
			byte[] sendByte = message.getBytes(encoding);
			out.write(sendByte);

			input = socket.getInputStream();

			int iLength=0;
			int readLen = 0;
			byte bTemp[] = new byte[byteLen]; //缓冲区长度

			// Fills the buffer until byteLen bytes arrive or the peer closes the stream; a longer
			// reply is cut at byteLen, and a read timeout ends in the generic catch.
			while(iLength < bTemp.length && (readLen = input.read(bTemp, iLength, bTemp.length - iLength))!=-1){
				iLength+=readLen;
			}
			byte[] bAllTemp = new byte[0];
			if (iLength > 0 ) {
				bAllTemp = new byte[iLength];
				System.arraycopy(bTemp, 0, bAllTemp, 0, iLength);
			}
			resp = ByteToString(bAllTemp);
			// This exception is caught by the catch below, so a blank reply is returned as that
			// blank text. A non-blank reply shorter than seven characters makes substring throw,
			// leaving resp untrimmed.
			if(StringUtils.isBlank(resp)) {
				throw new GalletoException("获取行内授信失败");
			}
			//去掉前七位
			resp = resp.substring(7);

		}catch (ConnectException e){
			log.info("服务器已无法连接，请检查主控台，确认服务器已关闭!");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// out and socket are null if the connection failed; the resulting NullPointerException
			// is swallowed here, as is any close failure.
			try {
				out.close();
			} catch (Exception e) {
			}
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
		return resp;
	}

	/**
	 * A null value stays null and is concatenated into the XML as the text null.
	 */
	private static String xmlText(String value) {
		return value == null ? null : StringEscapeUtils.escapeXml10(value);
	}

	private static String ByteToString(byte[] bAllTemp) throws UnsupportedEncodingException {
		return new String(bAllTemp, encoding);
	}
}
