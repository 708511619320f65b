/*
 * Runs each wsptExt plugin once through plugin(...) and checks fields by name. Tests that read
 * stored rows first call store under a fresh serial from gsn(), each with its own taxpayer number.
 * fields turns an answer into a name-to-value map. Dates are either fixed and paired with a
 * biz_date parameter, or set relative to the current month, so windows counted back from today
 * keep matching.
 */
package com.galleto.risk.features.gateway.plugin.wsptExtPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

/**
 * One job per plugin through the plugin entry: stored rows in MariaDB, provider calls answered by the stand-in.
 */
class WsptExtPluginsTest extends YcTestSupport {

    @Test
    void gsExtOwnershipAndRelatedCompanyOverlap() {
        // param gets a blank serial and taxpayer number here; the request's paper code is the same
        // one passed as creditCode.
        String data = req("RZZH01", "{\"query_entity_paper_code\":\"91440300MA5YCGS01X\",\"query_entity_paper_type\":\"33\",\"query_type\":\"1\"}");
        ResponseEntity<String> answer = plugin(GsExtDriverPlugin.class,
                param("", "", "name_borrow", "张三", "companyName", "示例科技有限公司", "creditCode", "91440300MA5YCGS01X"), data);
        Map<String, String> f = fields(answer.getBody());
        assertEquals("60", f.get("WSPT_SPGS_BORROW_HOLD_SCALE"));
        assertEquals("法定代表人", f.get("WSPT_SPGS_BORROW_TYPE"));
        assertEquals("张三", f.get("WSPT_SPGS_STOCK_HOLD_SCALE_MAX"));
        assertEquals("2", f.get("WSPT_SPGS_LEGAL_INVESTEXT_COUNT"));
        assertEquals("0.50", f.get("WSPT_SPGS_RELE_SIMI_SCALE"));
        // nameBorrow in requestBody must echo the name_borrow parameter.
        assertEquals("张三", JSON.parseObject(answer.getBody()).getJSONObject("requestBody").getString("nameBorrow"));
    }

    @Test
    void ycAssetLatestTotalAssets() {
        String gsn = gsn();
        // Only the 资产总计 rows count, and the later period wins: 6100000.00 from the 2026 quarter,
        // not 5200000.00 from 2025. The other items in that quarter are ignored.
        store(gsn, "WSPT_YC_ASSET_INFO", "91440300MA5YCAST1X",
                "[{\"zcxmmc\":\"资产总计\",\"skssqq\":\"2025-01-01\",\"skssqz\":\"2025-12-31\",\"qmyeZc\":\"5200000.00\"},"
                        + "{\"zcxmmc\":\"货币资金\",\"skssqq\":\"2026-07-01\",\"skssqz\":\"2026-09-30\",\"qmyeZc\":\"900000.00\"},"
                        + "{\"zcxmmc\":\"流动资产合计\",\"skssqq\":\"2026-07-01\",\"skssqz\":\"2026-09-30\",\"qmyeZc\":\"2400000.00\"},"
                        + "{\"zcxmmc\":\"非流动资产合计\",\"skssqq\":\"2026-07-01\",\"skssqz\":\"2026-09-30\",\"qmyeZc\":\"3700000.00\"},"
                        + "{\"zcxmmc\":\"资产总计\",\"skssqq\":\"2026-07-01\",\"skssqz\":\"2026-09-30\",\"qmyeZc\":\"6100000.00\"}]");
        String answer = plugin(YcAssetDriverPlugin.class, param(gsn, "91440300MA5YCAST1X"), null).getBody();
        // The whole body is compared as a string, so field order, labels and the single field must
        // all match.
        assertEquals("{\"globalSerialNo\":\"" + gsn + "\",\"fields\":[{\"name\":\"WSPT_YCKJ301_QMYEZC\",\"nameCn\":\"誉存末期余额资产\",\"val\":\"6100000.00\"}]}", answer);
    }

    @Test
    void ycBaseMonthlyFilerDeclareLevyAndIndustry() {
        Map<String, String> f = ycBase(BASE_NSRSBH, "2026-11-20");
        assertEquals("2000.00", f.get("WSPT_YCKJ108_CURR_UNTAXAMT_1M"));
        assertEquals("14000.00", f.get("WSPT_YCKJ106_REAL_AMT_24M"));
        assertEquals("1", f.get("WSPT_YCKJ106_LATEPAYMENTFEE_COUNT_6M"));
        assertEquals("50.00", f.get("WSPT_YCKJ106_LATEPAYMENTFEE_AMT_6M"));
        assertEquals("3", f.get("WSPT_YCKJ105_DECLAREZORE_COUNT_12M"));
        assertEquals("3", f.get("WSPT_YCKJ105_DECLARE_FOCUS_MAX_6M"));
        assertEquals("5191", f.get("WSPT_YCKJ108_ENT_INDUSTRY"));
        assertEquals("440300", f.get("WSPT_YCKJ108_ENT_REGION"));
        assertEquals("增值税一般纳税人", f.get("WSPT_YCKJ108_TAXPAYER_TYPE"));
        assertEquals("1.0523", f.get("WSPT_YCKJ108_ENT_INDUSTRY_VAL"));
        assertEquals("示例科技有限公司", f.get("WSPT_YCKJ108_ENT_NAME"));
    }

    @Test
    void ycBaseExtCreditTaxFeatures() {
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // This is the first month of the current quarter: for November, (11 - 1) / 3 * 3 + 1 = 10,
        // so October. The three income-tax rows cover the three quarters before it.
        LocalDate quarter = month.withMonth((month.getMonthValue() - 1) / 3 * 3 + 1);
        String gsn = gsn();
        String nsrsbh = "91440300MA5YCEXT1X";
        store(gsn, "WSPT_YC_LEVY_INFO", nsrsbh, "[" + incomeTax(quarter.minusMonths(9), "1000.00") + ","
                + incomeTax(quarter.minusMonths(6), "1200.00") + "," + incomeTax(quarter.minusMonths(3), "1500.00") + "]");
        // The filing came on day 20 of a month whose deadline was day 15 (the first day plus 19
        // and plus 14), which makes one late filing and the expected count of 1.
        store(gsn, "WSPT_YC_OVERDUE_DECLARE_INFO", nsrsbh, "[{\"skssqq\":\"" + month.minusMonths(4) + "\",\"nssbrq\":\""
                + month.minusMonths(3).plusDays(19) + "\",\"sbqx\":\"" + month.minusMonths(3).plusDays(14) + "\"}]");
        // A declaration starting 24 months back fits the expected FIRST_TAX_TIME_12M of 24.
        store(gsn, "WSPT_YC_DECLARE_INFO", nsrsbh, "[{\"zsxmmc\":\"增值税\",\"skssqq\":\"" + month.minusMonths(24) + "\"}]");
        // One invoice gives je, the other gives bhsje and se, which add up to 20000.00.
        store(gsn, "WSPT_YC_OUTPUT_INFO", nsrsbh, "[{\"kprq\":\"" + month.minusMonths(2).plusDays(14) + "\",\"fpzt\":\"正常\",\"je\":\"10000.00\"},"
                + "{\"kprq\":\"" + month.minusMonths(1).plusDays(2) + "\",\"fpzt\":\"正常\",\"bhsje\":\"17699.12\",\"se\":\"2300.88\"}]");
        // Arrears of ybtse 1000.00 with 300.00 paid leave 700.00 overdue, on one overdue row.
        store(gsn, "WSPT_YC_QIANSHUI_INFO", nsrsbh, "[{\"zsxmmc\":\"增值税\",\"skssqq\":\"" + month.minusMonths(6) + "\",\"ybtse\":\"1000.00\",\"yjse\":\"300.00\"}]");
        String answer = plugin(YcBaseExtDriverPlugin.class, param(gsn, nsrsbh), null).getBody();
        Map<String, String> f = fields(answer);
        assertEquals("1", f.get("WSPT_YCKCED_OVERDUE_REPORT_COUNT_12M"));
        assertEquals("24", f.get("WSPT_YCKCED_FIRST_TAX_TIME_12M"));
        assertEquals("47.1400", f.get("WSPT_YCKCED_SALE_VARIABLE_COEFFICIENT"));
        assertEquals("10.1000", f.get("WSPT_YCKCED_TAX_REVENUE_GROWTH_RATE"));
        assertEquals("1", f.get("WSPT_YCKCED_SALE_REVENUE_TAXATION_INCOME"));
        assertEquals("0", f.get("WSPT_YCKCED_FINANCIAL_ADMINISTRATOR_COUNT_Y"));
        assertEquals("1", f.get("WSPT_YCKCED_TAX_OVERDUE_COUNT"));
        assertEquals("700.00", f.get("WSPT_YCKCED_TAX_OVERDUE_BALANCE"));
    }

    static String incomeTax(LocalDate start, String sjje) {
        // The period ends one day before three months on; for example, 2026-07-01 gives
        // 2026-09-30.
        return "{\"zsxmmc\":\"企业所得税\",\"skssqq\":\"" + start + "\",\"skssqz\":\"" + start.plusMonths(3).minusDays(1) + "\",\"sjje\":\"" + sjje + "\"}";
    }

    @Test
    void ycFinancialIndexFromStoredStatements() {
        int lastYear = LocalDate.now().getYear() - 1;
        String gsn = gsn();
        String nsrsbh = "91440300MA5YCFIN1X";
        // All rows share last year's full-year period, so the one-year fields describe that year.
        String period = "\"skssqq\":\"" + lastYear + "-01-01\",\"skssqz\":\"" + lastYear + "-12-31\",";
        store(gsn, "WSPT_YC_ASSET_INFO", nsrsbh, "[{" + period + "\"zcxmmc\":\"货币资金\",\"qmyeZc\":\"300.00\",\"ncyeZc\":\"250.00\",\"qyxmmc\":\"短期借款\",\"qmyeQy\":\"200.00\",\"ncyeQy\":\"180.00\"},"
                + "{" + period + "\"zcxmmc\":\"资产总计\",\"qmyeZc\":\"1500.00\",\"ncyeZc\":\"1400.00\",\"qyxmmc\":\"负债合计\",\"qmyeQy\":\"800.00\",\"ncyeQy\":\"760.00\"}]");
        store(gsn, "WSPT_YC_PROFIT_PAGE", nsrsbh, "[{" + period + "\"hmc\":\"一、营业收入\",\"bqje\":\"1200.00\",\"bnljje\":\"1200.00\"}]");
        store(gsn, "WSPT_YC_CASH_FLOW_PAGE", nsrsbh, "[{" + period + "\"hmc\":\"经营活动产生的现金流量净额\",\"bqje\":\"180.00\",\"bnljje\":\"180.00\"}]");
        Map<String, String> f = fields(plugin(YcFinancialIndexDriverPlugin.class, param(gsn, nsrsbh), null).getBody());
        // 58 fields come back even though only four items are stored.
        assertEquals(58, f.size());
        assertEquals(String.valueOf(lastYear), f.get("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1Y"));
        assertEquals("1200.00", f.get("WSPT_YCKCED_ANNUAL_REVENUE_MESSAGE_1A"));
        assertEquals("1200.00", f.get("WSPT_YCKCED_MAINBUSINESS_INCOME_BEFORE_1Y"));
        // This is liabilities over assets at period end: 800.00 / 1500.00 = 0.533, shown to two
        // places.
        assertEquals("0.53", f.get("WSPT_YCKCED_ASSETS_LIABILITY_RATIO"));
        // No interest payment row is stored, and -99999 marks a figure without data.
        assertEquals("-99999", f.get("WSPT_YCKCED_PAYMENT_INTEREST_STRUCTURE"));
        assertEquals("180.00", f.get("WSPT_YCKCED_NET_OPERATING_CASH_FLOW_1Y"));
    }

    @Test
    void ycGsSfRelatedAndDishonestBuyerShares() {
        String gsn = gsn();
        String nsrsbh = "91440300MA5YCGSF1X";
        // bhsje plus se gives 11300, 22600 and 33900 for the three rows before November, 67800 in
        // all.
        store(gsn, "WSPT_YC_OUTPUT_INFO", nsrsbh, "[{\"kprq\":\"2026-09-10\",\"fpzt\":\"正常\",\"gfmc\":\"关联一有限公司\",\"bhsje\":\"10000.00\",\"se\":\"1300.00\"},"
                + "{\"kprq\":\"2026-10-05\",\"fpzt\":\"正常\",\"gfmc\":\"YC客户甲\",\"bhsje\":\"20000.00\",\"se\":\"2600.00\"},"
                + "{\"kprq\":\"2026-10-20\",\"fpzt\":\"正常\",\"gfmc\":\"YC客户乙\",\"bhsje\":\"30000.00\",\"se\":\"3900.00\"},"
                + "{\"kprq\":\"2026-11-25\",\"fpzt\":\"正常\",\"gfmc\":\"YC客户甲\",\"bhsje\":\"50000.00\",\"se\":\"6500.00\"}]");
        // Both provider requests are JSON-encoded into strings, so gsData and sfData reach the
        // plugin as string values.
        String data = "{\"gsData\":" + JSON.toJSONString(req("RZZH01", "{\"query_entity_paper_code\":\"91440300MA5YCGS01X\",\"query_entity_paper_type\":\"33\",\"query_type\":\"1\"}"))
                + ",\"sfData\":" + JSON.toJSONString(req("PDHF03", "{\"company_name\":\"\",\"qry_rsn\":\"1\"}")) + "}";
        Map<String, String> f = fields(plugin(YcGsSfDriverPlugin.class, param(gsn, nsrsbh, "biz_date", "2026-11-20"), data).getBody());
        // The first row's buyer makes up 11300 / 67800 = 0.1667 of that total.
        assertEquals("0.1667", f.get("WSPT_YCKJ206_RELE_INVOICE_SCALE"));
        // both ratios over the three months before the batch month (August to October): 22600 / 67800
        assertEquals("0.3333", f.get("WSPT_YCKJ206_SHIXIN_TOP5_SCALE"));
    }

    @Test
    void ycIndustryBoomTopBuyersAverageIndex() {
        String gsn = gsn();
        String nsrsbh = "91440300MA5YCBOM1X";
        store(gsn, "WSPT_YC_OUTPUT_INFO", nsrsbh, "[{\"kprq\":\"2026-10-05\",\"fpzt\":\"正常\",\"gfsbh\":\"91440300MA5YCBUY1A\",\"bhsje\":\"20000.00\",\"se\":\"2600.00\"},"
                + "{\"kprq\":\"2026-10-20\",\"fpzt\":\"正常\",\"gfsbh\":\"91440300MA5YCBUY2B\",\"bhsje\":\"30000.00\",\"se\":\"3900.00\"},"
                + "{\"kprq\":\"2026-11-03\",\"fpzt\":\"正常\",\"gfsbh\":\"91440300MA5YCBUY3C\",\"bhsje\":\"90000.00\",\"se\":\"11700.00\"}]");
        String data = "{\"gsReqBody\":" + JSON.toJSONString(req("RZZH01", "{\"query_entity_paper_code\":\"\",\"query_entity_paper_type\":\"32\",\"query_type\":\"1\"}"))
                + ",\"YCKJ503Req\":" + JSON.toJSONString(req("YCKJ503", "{\"hydm\":\"\"}")) + "}";
        Map<String, String> f = fields(plugin(YcIndustryBoomDriverPlugin.class, param(gsn, nsrsbh, "biz_date", "2026-11-20"), data).getBody());
        assertEquals("0.9262", f.get("WSPT_YCKJ503_TOP5_INDUSTRY_AVG_3M"));
    }

    @Test
    void ycIndustryRankSendsSalesMetricsAndReturnsRanks() {
        String gsn = gsn();
        // There are four sales rows: one a red reversal with negative amounts, and one more than a
        // year before biz_date 2026-11-20.
        store(gsn, "WSPT_YC_OUTPUT_INFO", BASE_NSRSBH, "[{\"kprq\":\"2026-10-05\",\"fpzt\":\"正常\",\"bhsje\":\"20000.00\",\"se\":\"2600.00\"},"
                + "{\"kprq\":\"2026-06-20\",\"fpzt\":\"红冲\",\"bhsje\":\"-2000.00\",\"se\":\"-260.00\"},"
                + "{\"kprq\":\"2026-01-15\",\"fpzt\":\"正常\",\"bhsje\":\"30000.00\",\"se\":\"3900.00\"},"
                + "{\"kprq\":\"2025-08-15\",\"fpzt\":\"正常\",\"bhsje\":\"15000.00\",\"se\":\"1950.00\"}]");
        String data = "{\"YCKJ108Req\":" + JSON.toJSONString(req("YCKJ108", "{\"nsrsbh\":\"" + BASE_NSRSBH + "\"}"))
                + ",\"YCKJ502Req\":" + JSON.toJSONString(req("YCKJ502", "{\"hydm\":\"\",\"nsrlx\":\"\",\"value\":\"\",\"zbdm\":\"\"}")) + "}";
        Map<String, String> f = fields(plugin(YcIndustryRankDriverPlugin.class, param(gsn, BASE_NSRSBH, "biz_date", "2026-11-20"), data).getBody());
        assertEquals("0.6532", f.get("WSPT_YCKJ502_AMT_TOTAL_12M"));
        assertEquals("0.4100", f.get("WSPT_YCKJ502_COMPARED_RATIO_6M"));
        assertEquals("0.1250", f.get("WSPT_YCKJ502_RED_SCALE_12M"));
    }

    @Test
    void ycOutputTaxInvoiceIndicators() {
        String gsn = gsn();
        String nsrsbh = "91440300MA5YCOUT1X";
        // There are two buyers: A has a normal row, a red row and an older row; B has a normal row
        // and a voided one.
        store(gsn, "WSPT_YC_OUTPUT_INFO", nsrsbh, "[{\"kprq\":\"2026-11-10\",\"fpzt\":\"正常\",\"gfsbh\":\"91110000AAAAAAAA1A\",\"bhsje\":\"1000.00\",\"se\":\"130.00\"},"
                + "{\"kprq\":\"2026-10-12\",\"fpzt\":\"正常\",\"gfsbh\":\"91110000BBBBBBBB2B\",\"bhsje\":\"2000.50\",\"se\":\"260.07\"},"
                + "{\"kprq\":\"2026-10-20\",\"fpzt\":\"红冲\",\"gfsbh\":\"91110000AAAAAAAA1A\",\"bhsje\":\"-200.00\",\"se\":\"-26.00\"},"
                + "{\"kprq\":\"2026-08-03\",\"fpzt\":\"作废\",\"gfsbh\":\"91110000BBBBBBBB2B\",\"bhsje\":\"500.00\",\"se\":\"65.00\"},"
                + "{\"kprq\":\"2025-11-15\",\"fpzt\":\"正常\",\"gfsbh\":\"91110000AAAAAAAA1A\",\"bhsje\":\"800.00\",\"se\":\"104.00\"}]");
        store(gsn, "WSPT_YC_INPUT_INFO", nsrsbh, "[{\"kprq\":\"2026-11-05\",\"fpzt\":\"正常\",\"xfsbh\":\"91110000BBBBBBBB2B\",\"bhsje\":\"600.00\",\"se\":\"78.00\"}]");
        // biz_date 2026-12-17 leaves the 2025-11-15 row out of the twelve months but puts its
        // 800.00 in last year's total.
        String answer = plugin(YcOutputTaxDriverPlugin.class, param(gsn, nsrsbh, "biz_date", "2026-12-17",
                "zx_gr_listStr", "2026-06|2026-09", "zx_qy_listStr", "__NULL"), null).getBody();
        Map<String, String> f = fields(answer);
        assertEquals(57, f.size());
        assertEquals("0.5000", f.get("WSPT_YCKJ206_INTEGER_COUNT_RATIO"));
        // Only the normal rows add up here: 1000.00 + 2000.50 = 3000.50; the red row and the
        // voided 500.00 are not included.
        assertEquals("3000.50", f.get("WSPT_YCKJ206_12M_SALES_AMT"));
        assertEquals("800.00", f.get("WSPT_YCKJ206_LAST_YEAR_AMT"));
        assertEquals("0.8452", f.get("WSPT_YCKJ206_12M_MUTUAL_SCALE"));
        // Over the last three months, the red 200.00 against 1000.00 + 2000.50 - 200.00 = 2800.50
        // gives 0.0714.
        assertEquals("0.0714", f.get("WSPT_YCKJ206_3M_RED_SCALE"));
        assertEquals("0.5918", f.get("WSPT_YCKJ206_12M_HHI_SCALE"));
        // Invoices fall in October and November only.
        assertEquals("2", f.get("WSPT_YCKJ206_MONTH_COUNT_12M"));
        // From the last sales invoice on 2026-11-10 to biz_date there are 20 days left in November
        // plus 17, giving 37; the 2026-11-05 purchase gives 25 + 17 = 42.
        assertEquals("37", f.get("WSPT_YCKJ206_DAY_NOT_INVOICE"));
        assertEquals("42", f.get("WSPT_YCKJ202_DAY_NOT_INVOICE"));
    }
}
