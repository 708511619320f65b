package com.galleto.risk.features.gateway.utils;

import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.CreditReport;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.convertor.StandardConvertor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description (征信解析报文公共方法)
 **/
public class CreditReportServiceUtil {

    private static final Logger log = LoggerFactory.getLogger(CreditReportServiceUtil.class);


    /**
     * 处理征信前置返回的报文,返回CreditReport实体类
     * @return CreditReport
     */
    public CreditReport getCreditReport(String content) throws Exception{

        // Non-XML content fails fast with GalletoException before the convertor is built.
        if (!XmlUtil.isXmlDocument(content)) {
            throw new GalletoException("征信前置返回报文不是xml格式的报文,无法解析");
        }

        /** 将xml报文字符串转换成实体类*/
        StandardConvertor convertor = new StandardConvertor(content);
        return convertor.convert(content);
    }


    /**
     * 判断是否为当天的征信报告
     * @param reportDate 报告日期
     */
    public boolean isToday(Date reportDate) throws Exception{
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date());

        if (reportDate == null) {
            log.error("征信报告不存在报告时间");
            throw new Exception("征信报告不存在报告时间");
        }

        String report = sdf.format(reportDate);
        return today.equals(report);
    }

    /**
     *
     * @param reportDate 报告日期
     * @param range 小于等于当前日期+range天以内
     * @return
     */
    public boolean isDate(Date reportDate,int range){

        // The threshold is today's midnight shifted by range days, and the result is true when
        // reportDate is at or after it. Example: range -7 accepts reports from midnight seven days
        // ago on, and range 0 accepts only today or later.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        //当天零点再加上range天
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, range);
        Date rangeBefore = calendar.getTime();
        return !rangeBefore.after(reportDate);
    }
}
