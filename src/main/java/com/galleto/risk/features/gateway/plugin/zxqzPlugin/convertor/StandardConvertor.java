/*
 * Turns one XML credit report into a CreditReport object graph, using dom4j XPath lookups on a
 * root element that the String constructor parses once and keeps. convert calls one private
 * builder per report section. Each builder selects its elements relative to that root, reads leaf
 * values through XmlUtil, and stamps every record with a SequenceTool id and the report code read
 * at construction. A section that occurs once yields one object, or null when it is missing or
 * empty; a repeated section yields a list, which is empty when nothing matches. Detail records
 * carry annotation lists from one shared helper, linked by the parent's generated id or by an
 * account or agreement number.
 */
package com.galleto.risk.features.gateway.plugin.zxqzPlugin.convertor;

import com.galleto.lang.sequence.SequenceTool;
import com.galleto.risk.common.exception.GalletoException;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.Account;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.AdministrativeAward;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.AdministrativePenalty;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.CivilJudgment;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.CreditAgreement;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.CreditReport;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.CreditSummary;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.Enforcement;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.HousingFundPay;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.MinLivingSecurity;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.OtherAnnotation;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.PostpaidBu;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.Qualification;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.RepaymentLiability;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.TaxArrears;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AccountBaseInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AdministrativeAwardInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AdministrativePenaltyInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.AnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.BadDebtSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CareerInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CivilJudgmentInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CommonSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CreditAgreementBaseInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CreditReportHead;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.CreditTransPrompt;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.DebitCardSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.EnforcementInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.HousingFundPayInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.LargeAmountInstalmentInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.LastQueryRecordInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.LivingInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.LoanSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.MarriageInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.MinLivingSecurityInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.OtherAnnotationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.OverdueSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.PersonalInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.PhoneInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.PostpaidBuInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.PostpayBuArrearsSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.QualificationInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.QueryRecordInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.QueryRecordSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RecentMonthlyPerformanceInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RecentPerformanceInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RecoveredSummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepayDetailIn24Month;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepayDetailIn5Year;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepayInfoIn24Month;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepayInfoIn5Year;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepaymentLiabilityInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.RepaymentLiabilitySummaryInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.ReportHeadOtherId;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.ScoreInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.SpecialEventInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.SpecialTransInfo;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.bean.model.TaxArrearsRecord;
import com.galleto.risk.features.gateway.plugin.zxqzPlugin.enums.EnumAccountType;
import com.galleto.risk.features.gateway.utils.XmlUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * xml转换bean对象
 */
public class StandardConvertor {

    /**
     * Root of the parsed report. Every section path in this class, such as PRH/PA01 or PDA/PD01,
     * is a relative XPath evaluated against it, so the root's direct children are the section
     * elements. Only the String constructor assigns it. Every builder dereferences it, so it must
     * be set before convert runs.
     */
    private Element rootElement = null;

    /**
     * 征信报告单号
     */
    private String reportCode = null;

    /**
     * 转换征信报告
     * @param xml
     * @return
     * @throws Exception
     */
    public CreditReport convert(String xml) throws Exception {
        // The builders below share only rootElement and reportCode, and both are read-only here.
        // No builder uses another's output, so each setter gets an independent result. Ids are
        // still requested from SequenceTool in the order of these calls. Any exception thrown by a
        // builder leaves convert at once, and no partial report is returned.
        CreditReport report = new CreditReport();
        //一、报告头
        report.setCreditReportHead(getCreditReportHead());
        //二、其它证件号码
        report.setReportHeadOtherIds(getReportHeadOtherIds());
        //三、个人基本信息
        report.setPersonalInfo(getPersonalInfo());
        //四、联系电话
        report.setPhoneInfos(getPhoneInfos());
        //五、婚姻信息
        report.setMarriageInfo(getMarriageInfo());
        //六、居住信息
        report.setLivingInfos(getLivingInfos());
        //七、职业信息
        report.setCareerInfos(getCareerInfos());
        //八、个人信用评分
        report.setScoreInfo(getScoreInfo());
        //九、信用交易提示信息
        report.setCreditSummary(getCreditSummary());
        //十、非信贷交易信息概要
        //9.1拖欠后付费业务账户数概要
        report.setPostpayBuArrearsSummaryInfos(getPostpayBuArrearsSummaryInfos());

        //9.2公共信息概要
        report.setCommonSummaryInfos(getCommonSummaryInfos());

        //十一、查询记录
        //11.1最后一次查询记录
        report.setLastQueryRecordInfo(getLastQueryRecordInfo());
        //11.2历史查询记录汇总
        report.setQueryRecordSummaryInfo(getQueryRecordSummaryInfo());

        //十二、非循环信用交易信息明细
        //12.1人民币信贷交易（PDA）
        report.setAccounts(getAccounts());
        //12.2人民币授信协议（PCA）
        report.setCreditAgreements(getCreditAgreements());
        //12.3人民币保证信息（PCR）
        report.setRepaymentLiabilities(getRepaymentLiabilities());
        //十三、非信贷交易信息明细
        //13.1后付费业务（PND）
        report.setPostpaidBus(getPostpaidBus());
        //十四、公共信息明细
        //14.1欠税记录（POT）
        report.setTaxArrears(getTaxArrears());
        //14.2民事判决记录（PCJ）
        report.setCivilJudgments(getCivilJudgments());
        //14.3强制执行记录（PCE）
        report.setEnforcements(getEnforcements());
        //14.4行政处罚记录（PAP）
        report.setAdministrativePenalties(getAdministrativePenalties());
        //14.5住房公积金参缴记录（PHF）
        report.setHousingFundPays(getHousingFundPays());
        //14.6低保救助记录（PBS）
        report.setMinLivingSecurities(getMinLivingSecurities());
        //14.7个人执业资格记录（PPQ）
        report.setQualifications(getQualifications());
        //14.8行政奖励记录（PAH）
        report.setAdministrativeAwards(getAdministrativeAwards());
        //十五、本人声明
        report.setOtherAnnotations(getOtherAnnotations());
        //查询记录
        report.setQueryRecordInfos(getQueryRecordInfos());
        // Single-valued parts such as the report head, personal info, marriage info or score may
        // be null when their element was missing or empty. List parts are never null, only empty,
        // so callers must null-check only the single-valued ones.
        return report;
    }

    /**
     * Builds the detailed query log, one record per POQ/PH01. Unlike the PF and PD sections, the
     * fields sit directly on PH01 with no A wrapper child, and these records get no annotations.
     */
    private List<QueryRecordInfo> getQueryRecordInfos() {
        List<QueryRecordInfo> list = new ArrayList<>();
        // selectNodes returns matching elements in document order, so the list keeps the order in
        // which the report lists its queries.
        List<?> nodeList = rootElement.selectNodes("POQ/PH01");
        for (Object object : nodeList) {
            // An element with no child nodes is skipped instead of becoming a record that holds
            // only an id and the report code.
            if(!((Element) object).hasContent()) {
                continue;
            }

            QueryRecordInfo queryRecordInfo = new QueryRecordInfo();

            Element element = (Element) object;
            if (element != null && element.hasContent()) {
                queryRecordInfo.setId(SequenceTool.nextLongId2());// id
                queryRecordInfo.setReportCode(getReportCode());// 征信报告单号
                // Dates, type codes and reasons are kept as the raw strings XmlUtil returns. No
                // format check or parsing happens here, unlike the report time in
                // getCreditReportHead, which is turned into a Date.
                queryRecordInfo.setQueryDate(XmlUtil.getNodeVal(element, "PH010R01"));// 查询日期
                queryRecordInfo.setOrgType(XmlUtil.getNodeVal(element, "PH010D01"));// 查询机构类别
                queryRecordInfo.setOrgCode(XmlUtil.getNodeVal(element, "PH010Q02"));// 查询机构代码
                queryRecordInfo.setReason(XmlUtil.getNodeVal(element, "PH010Q03"));// 查询原因
            }
            // The record is added even if some fields came back empty; only the element-level
            // content check above filters entries.
            list.add(queryRecordInfo);
        }
        return list;
    }

    /**
     * Builds the self-declaration entries from POS/PG01. The annotation tag used below is PG010,
     * so notes come from PG01/PG010/PG010H with fields PG010D01, PG010Q01 and PG010R01. The
     * PG010D01 read for the type is a direct child of PG01, so the two lookups resolve to
     * different elements despite the shared name.
     */
    private List<OtherAnnotation> getOtherAnnotations() {
        List<OtherAnnotation> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("POS/PG01");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }
            OtherAnnotation otherAnnotation = new OtherAnnotation();
            OtherAnnotationInfo otherAnnotationInfo = new OtherAnnotationInfo();
            // Here the info fields are read from the PG01 element itself, unlike the PF sections
            // that read from an A child, so the null check below can't fail once the skip above
            // has passed.
            Element element = (Element) object;
            if (element != null && element.hasContent()) {
                otherAnnotationInfo.setId(SequenceTool.nextLongId2());// id
                otherAnnotationInfo.setReportCode(getReportCode());// 征信报告单号
                otherAnnotationInfo.setType(XmlUtil.getNodeVal(element, "PG010D01"));// 本人声明类型
                otherAnnotationInfo.setTag(XmlUtil.getNodeVal(element, "PG010D02"));// 业务标识
                // The declaration count is stored as reported. It is not compared with the number
                // of PG010H annotations that getAnnotationInfos actually finds.
                otherAnnotationInfo.setTypeNum(XmlUtil.getIntVal(element, "PG010S01"));// 声明数量
            }
            otherAnnotation.setInfo(otherAnnotationInfo);// OtherAnnotationInfo

            // The info's id set above becomes the relation id of every annotation. The info must
            // therefore be filled in before this call; if the two steps were swapped, annotations
            // would link to an id not yet assigned.
            otherAnnotation.setAnnotationInfos(getAnnotationInfos((Element)object, "PG010", otherAnnotationInfo.getId()));//AnnotationInfo
            list.add(otherAnnotation);
        }
        return list;
    }

    /**
     * Builds administrative-award records from PAH/PF08. Each outer element becomes one wrapper
     * holding an info object, read from its A child, and an annotation list, read from its Z
     * child. The other PF builders, PE01 and PD03 use the same layout.
     */
    private List<AdministrativeAward> getAdministrativeAwards() {
        List<AdministrativeAward> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PAH/PF08");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            AdministrativeAward administrativeAward = new AdministrativeAward();
            AdministrativeAwardInfo administrativeAwardInfo = new AdministrativeAwardInfo();
            // Fields live under the PF08A child, not on PF08 itself. If PF08A is missing or has no
            // child nodes, the info object is attached with no id and no values, yet the record
            // still enters the list.
            Node element = ((Element) object).selectSingleNode("PF08A");
            if (element != null && element.hasContent()) {
                administrativeAwardInfo.setId(SequenceTool.nextLongId2());// id
                administrativeAwardInfo.setReportCode(getReportCode());// 征信报告单号
                administrativeAwardInfo.setOrg(XmlUtil.getNodeVal(element, "PF08AQ01"));// 奖励机构
                administrativeAwardInfo.setContent(XmlUtil.getNodeVal(element, "PF08AQ02"));// 奖励事由
                administrativeAwardInfo.setEffectiveMonth(XmlUtil.getNodeVal(element, "PF08AR01"));// 生效月
                administrativeAwardInfo.setExpireMonth(XmlUtil.getNodeVal(element, "PF08AR02"));// 失效月
            }
            administrativeAward.setInfo(administrativeAwardInfo);// AdministrativeAwardInfo

            // The tag PF08Z expands to the path PF08Z/PF08ZH relative to this PF08 element. Each
            // PF08ZH becomes one annotation whose relation id is the info id generated above.
            administrativeAward.setAnnotationInfos(getAnnotationInfos((Element)object, "PF08Z", administrativeAwardInfo.getId()));//AnnotationInfo
            list.add(administrativeAward);
        }
        return list;
    }

    /**
     * Builds professional-qualification records from PPQ/PF07, reading fields from the PF07A child
     * and notes from PF07Z/PF07ZH.
     */
    private List<Qualification> getQualifications() {
        List<Qualification> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PPQ/PF07");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            Qualification qualification = new Qualification();
            QualificationInfo qualificationInfo = new QualificationInfo();
            Node element = ((Element) object).selectSingleNode("PF07A");
            if (element != null && element.hasContent()) {
                qualificationInfo.setId(SequenceTool.nextLongId2());// id
                qualificationInfo.setReportCode(getReportCode());// 征信报告单号
                qualificationInfo.setName(XmlUtil.getNodeVal(element, "PF07AQ01"));// 资格名称
                qualificationInfo.setOrg(XmlUtil.getNodeVal(element, "PF07AQ02"));// 发证机构
                qualificationInfo.setLevel(XmlUtil.getNodeVal(element, "PF07AD01"));// 等级
                qualificationInfo.setOrgLocation(XmlUtil.getNodeVal(element, "PF07AD02"));// 发证机构所在地
                // The receive, expiry and revocation months stay raw strings. Nothing here
                // compares them or checks that expiry or revocation comes after receipt.
                qualificationInfo.setReceiveMonth(XmlUtil.getNodeVal(element, "PF07AR01"));// 取得月
                qualificationInfo.setExpireMonth(XmlUtil.getNodeVal(element, "PF07AR02"));// 失效月
                qualificationInfo.setRevokeMonth(XmlUtil.getNodeVal(element, "PF07AR03"));// 吊销月
            }
            qualification.setInfo(qualificationInfo);// QualificationInfo

            // If PF07A was absent no id was assigned above, so these annotations carry whatever
            // getId returns for an info object that was never filled.
            qualification.setAnnotationInfos(getAnnotationInfos((Element)object, "PF07Z", qualificationInfo.getId()));//AnnotationInfo
            list.add(qualification);
        }
        return list;
    }

    /**
     * Builds subsistence-allowance records from PBS/PF06, with the fields under PF06A and the
     * notes under PF06Z/PF06ZH.
     */
    private List<MinLivingSecurity> getMinLivingSecurities() {
        List<MinLivingSecurity> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PBS/PF06");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            MinLivingSecurity minLivingSecurity = new MinLivingSecurity();
            MinLivingSecurityInfo minLivingSecurityInfo = new MinLivingSecurityInfo();
            Node element = ((Element) object).selectSingleNode("PF06A");
            if (element != null && element.hasContent()) {
                minLivingSecurityInfo.setId(SequenceTool.nextLongId2());// id
                minLivingSecurityInfo.setReportCode(getReportCode());// 征信报告单号
                minLivingSecurityInfo.setType(XmlUtil.getNodeVal(element, "PF06AD01"));// 类型
                minLivingSecurityInfo.setLocation(XmlUtil.getNodeVal(element, "PF06AQ01"));// 所在地
                minLivingSecurityInfo.setWorkUnit(XmlUtil.getNodeVal(element, "PF06AQ02"));// 工作单位
                // Family monthly income is typed Long, unlike the string fields around it, so it
                // holds only a whole number. How a non-numeric value is handled rests with
                // XmlUtil.getLongVal.
                minLivingSecurityInfo.setFamilyMonthlyIncome(XmlUtil.getLongVal(element, "PF06AQ03"));// 家庭月收入
                minLivingSecurityInfo.setApplyDate(XmlUtil.getNodeVal(element, "PF06AR01"));// 申请日期
                minLivingSecurityInfo.setApproveDate(XmlUtil.getNodeVal(element, "PF06AR02"));// 批准日期
                minLivingSecurityInfo.setUpdateDate(XmlUtil.getNodeVal(element, "PF06AR03"));// 更新日期
            }
            minLivingSecurity.setInfo(minLivingSecurityInfo);// MinLivingSecurityInfo

            minLivingSecurity.setAnnotationInfos(getAnnotationInfos((Element)object, "PF06Z", minLivingSecurityInfo.getId()));//AnnotationInfo
            list.add(minLivingSecurity);
        }
        return list;
    }

    /**
     * Builds housing-fund contribution records from PHF/PF05, with the fields under PF05A and the
     * notes under PF05Z/PF05ZH.
     */
    private List<HousingFundPay> getHousingFundPays() {
        List<HousingFundPay> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PHF/PF05");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            HousingFundPay housingFundPay = new HousingFundPay();
            HousingFundPayInfo housingFundPayInfo = new HousingFundPayInfo();
            Node element = ((Element) object).selectSingleNode("PF05A");
            if (element != null && element.hasContent()) {
                housingFundPayInfo.setId(SequenceTool.nextLongId2());// id
                housingFundPayInfo.setReportCode(getReportCode());// 征信报告单号
                housingFundPayInfo.setPayArea(XmlUtil.getNodeVal(element, "PF05AQ01"));// 缴存地
                housingFundPayInfo.setDate(XmlUtil.getNodeVal(element, "PF05AR01"));// 日期
                housingFundPayInfo.setState(XmlUtil.getNodeVal(element, "PF05AD01"));// 缴存状态
                housingFundPayInfo.setFirstMonth(XmlUtil.getNodeVal(element, "PF05AR02"));// 初缴月
                housingFundPayInfo.setLastMonth(XmlUtil.getNodeVal(element, "PF05AR03"));// 缴至月
                // Both contribution ratios are typed Integer and the monthly amount is typed Long,
                // so these three fields hold only whole numbers whatever the XML text looks like.
                housingFundPayInfo.setUnitRatio(XmlUtil.getIntVal(element, "PF05AQ02"));// 单位比例
                housingFundPayInfo.setSelfRatio(XmlUtil.getIntVal(element, "PF05AQ03"));// 个人比例
                housingFundPayInfo.setMonthlyAmount(XmlUtil.getLongVal(element, "PF05AJ01"));// 月缴额
                housingFundPayInfo.setUnit(XmlUtil.getNodeVal(element, "PF05AQ04"));// 单位
                // The update date is kept separate from the record date read from PF05AR01. Both
                // stay strings, and neither is compared with the first or last paid month.
                housingFundPayInfo.setUpdateDate(XmlUtil.getNodeVal(element, "PF05AR04"));// 更新日期
            }
            housingFundPay.setInfo(housingFundPayInfo);// HousingFundPayInfo

            housingFundPay.setAnnotationInfos(getAnnotationInfos((Element)object, "PF05Z", housingFundPayInfo.getId()));//AnnotationInfo
            list.add(housingFundPay);
        }
        return list;
    }

    /**
     * Builds administrative-penalty records from PAP/PF04, with the fields under PF04A and the
     * notes under PF04Z/PF04ZH.
     */
    private List<AdministrativePenalty> getAdministrativePenalties() {
        List<AdministrativePenalty> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PAP/PF04");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            AdministrativePenalty administrativePenalty = new AdministrativePenalty();
            AdministrativePenaltyInfo administrativePenaltyInfo = new AdministrativePenaltyInfo();
            Node element = ((Element) object).selectSingleNode("PF04A");
            if (element != null && element.hasContent()) {
                administrativePenaltyInfo.setId(SequenceTool.nextLongId2());// id
                administrativePenaltyInfo.setReportCode(getReportCode());// 征信报告单号
                administrativePenaltyInfo.setOrg(XmlUtil.getNodeVal(element, "PF04AQ01"));// 处罚机构
                administrativePenaltyInfo.setContent(XmlUtil.getNodeVal(element, "PF04AQ02"));// 处罚内容
                // The fine is typed Long, while the penalty content, the dates and the
                // reconsideration result stay strings as read.
                administrativePenaltyInfo.setAmount(XmlUtil.getLongVal(element, "PF04AJ01"));// 罚款金额
                administrativePenaltyInfo.setEffectiveDate(XmlUtil.getNodeVal(element, "PF04AR01"));// 生效日期
                administrativePenaltyInfo.setExpiryDate(XmlUtil.getNodeVal(element, "PF04AR02"));// 失效日期
                administrativePenaltyInfo.setReconsiderationResult(XmlUtil.getNodeVal(element, "PF04AQ03"));// 行政复议结果
            }
            administrativePenalty.setInfo(administrativePenaltyInfo);// AdministrativePenaltyInfo

            administrativePenalty.setAnnotationInfos(getAnnotationInfos((Element)object, "PF04Z", administrativePenaltyInfo.getId()));//AnnotationInfo
            list.add(administrativePenalty);
        }
        return list;
    }

    /**
     * Builds enforcement records from PCE/PF03, with the fields under PF03A and the notes under
     * PF03Z/PF03ZH.
     */
    private List<Enforcement> getEnforcements() {
        List<Enforcement> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PCE/PF03");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            Enforcement enforcement = new Enforcement();
            EnforcementInfo enforcementInfo = new EnforcementInfo();
            Node element = ((Element) object).selectSingleNode("PF03A");
            if (element != null && element.hasContent()) {
                enforcementInfo.setId(SequenceTool.nextLongId2());// id
                enforcementInfo.setReportCode(getReportCode());// 征信报告单号
                enforcementInfo.setCourt(XmlUtil.getNodeVal(element, "PF03AQ01"));// 执行法院
                enforcementInfo.setActionCause(XmlUtil.getNodeVal(element, "PF03AQ02"));// 执行案由
                enforcementInfo.setDate(XmlUtil.getNodeVal(element, "PF03AR01"));// 日期
                enforcementInfo.setClosingMode(XmlUtil.getNodeVal(element, "PF03AD01"));// 结案方式
                enforcementInfo.setState(XmlUtil.getNodeVal(element, "PF03AQ03"));// 状态
                enforcementInfo.setClosingDate(XmlUtil.getNodeVal(element, "PF03AR02"));// 结案日期
                // The applied and executed targets each appear twice: as a descriptive string from
                // Q04 and Q05, and as a Long amount from J01 and J02. The four reads are
                // independent, and nothing checks that the executed amount stays within the
                // applied one.
                enforcementInfo.setApplyTarget(XmlUtil.getNodeVal(element, "PF03AQ04"));// 申请执行标的
                enforcementInfo.setApplyTargetAmount(XmlUtil.getLongVal(element, "PF03AJ01"));// 申请执行标的金额
                enforcementInfo.setExecutedTarget(XmlUtil.getNodeVal(element, "PF03AQ05"));// 已执行标的
                enforcementInfo.setExecutedTargetAmount(XmlUtil.getLongVal(element, "PF03AJ02"));// 已执行标的金额
            }
            enforcement.setInfo(enforcementInfo);// EnforcementInfo

            enforcement.setAnnotationInfos(getAnnotationInfos((Element)object, "PF03Z", enforcementInfo.getId()));//AnnotationInfo
            list.add(enforcement);
        }
        return list;
    }

    /**
     * Builds civil-judgment records from PCJ/PF02, with the fields under PF02A and the notes under
     * PF02Z/PF02ZH.
     */
    private List<CivilJudgment> getCivilJudgments() {
        List<CivilJudgment> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PCJ/PF02");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            CivilJudgment civilJudgment = new CivilJudgment();
            CivilJudgmentInfo civilJudgmentInfo = new CivilJudgmentInfo();
            Node element = ((Element) object).selectSingleNode("PF02A");
            if (element != null && element.hasContent()) {
                civilJudgmentInfo.setId(SequenceTool.nextLongId2());// id
                civilJudgmentInfo.setReportCode(getReportCode());// 征信报告单号
                civilJudgmentInfo.setCourt(XmlUtil.getNodeVal(element, "PF02AQ01"));// 判决法院
                civilJudgmentInfo.setActionCause(XmlUtil.getNodeVal(element, "PF02AQ02"));// 案由
                civilJudgmentInfo.setDate(XmlUtil.getNodeVal(element, "PF02AR01"));// 日期
                civilJudgmentInfo.setClosingMode(XmlUtil.getNodeVal(element, "PF02AD01"));// 结案方式
                civilJudgmentInfo.setResult(XmlUtil.getNodeVal(element, "PF02AQ03"));// 判决结果
                civilJudgmentInfo.setEffectiveDate(XmlUtil.getNodeVal(element, "PF02AR02"));// 判决生效日期
                civilJudgmentInfo.setTarget(XmlUtil.getNodeVal(element, "PF02AQ04"));// 诉讼标的
                // Only the target amount is numeric. The judgment result and the target
                // description are stored as text.
                civilJudgmentInfo.setTargetAmount(XmlUtil.getLongVal(element, "PF02AJ01"));// 标的金额
            }
            civilJudgment.setInfo(civilJudgmentInfo);// CivilJudgmentInfo

            civilJudgment.setAnnotationInfos(getAnnotationInfos((Element)object, "PF02Z", civilJudgmentInfo.getId()));//AnnotationInfo
            list.add(civilJudgment);
        }
        return list;
    }

    /**
     * Builds tax-arrears records from POT/PF01. The info type is TaxArrearsRecord, not a class
     * ending in Info, but the flow matches the other PF builders, with notes read from
     * PF01Z/PF01ZH.
     */
    private List<TaxArrears> getTaxArrears() {
        List<TaxArrears> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("POT/PF01");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            TaxArrears taxArrears = new TaxArrears();
            TaxArrearsRecord taxArrearsRecord = new TaxArrearsRecord();
            Node element = ((Element) object).selectSingleNode("PF01A");
            if (element != null && element.hasContent()) {
                taxArrearsRecord.setId(SequenceTool.nextLongId2());// id
                taxArrearsRecord.setReportCode(getReportCode());// 征信报告单号
                taxArrearsRecord.setTaxBureau(XmlUtil.getNodeVal(element, "PF01AQ01"));// 主管税务机关
                // The arrears amount is typed Long. The tax bureau and the date stay strings.
                taxArrearsRecord.setAmount(XmlUtil.getLongVal(element, "PF01AJ01"));// 欠税金额
                taxArrearsRecord.setDate(XmlUtil.getNodeVal(element, "PF01AR01"));// 日期
            }
            taxArrears.setInfo(taxArrearsRecord);// TaxArrearsRecord

            taxArrears.setAnnotationInfos(getAnnotationInfos((Element)object, "PF01Z", taxArrearsRecord.getId()));//AnnotationInfo
            list.add(taxArrears);
        }
        return list;
    }

    /**
     * Builds post-paid service account records from PND/PE01, with the fields under PE01A and the
     * notes under PE01Z/PE01ZH.
     */
    private List<PostpaidBu> getPostpaidBus() {
        List<PostpaidBu> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PND/PE01");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            PostpaidBu postpaidBu = new PostpaidBu();
            PostpaidBuInfo postpaidBuInfo = new PostpaidBuInfo();
            Node element = ((Element) object).selectSingleNode("PE01A");
            if (element != null && element.hasContent()) {
                postpaidBuInfo.setId(SequenceTool.nextLongId2());// id
                postpaidBuInfo.setReportCode(getReportCode());// 征信报告单号
                postpaidBuInfo.setAccountType(XmlUtil.getNodeVal(element, "PE01AD01"));// 账户类型
                postpaidBuInfo.setOrgName(XmlUtil.getNodeVal(element, "PE01AQ01"));// 运营机构名称
                postpaidBuInfo.setBuType(XmlUtil.getNodeVal(element, "PE01AD02"));// 业务类型
                postpaidBuInfo.setOpeningDate(XmlUtil.getNodeVal(element, "PE01AR01"));// 账户开立日期
                postpaidBuInfo.setStatus(XmlUtil.getNodeVal(element, "PE01AD03"));// 账户状态
                // The arrears amount is typed Long, while the account type, business type and
                // status codes stay raw strings.
                postpaidBuInfo.setArrearsAmount(XmlUtil.getLongVal(element, "PE01AJ01"));// 欠费金额
                postpaidBuInfo.setBookkeepingMonth(XmlUtil.getNodeVal(element, "PE01AR02"));// 入账月
                // The 24-month repayment status is stored as one whole string. It is not split
                // into per-month entries the way getRepayDetailIn24Months splits an account's
                // history.
                postpaidBuInfo.setPaymentRecordsIn24Months(XmlUtil.getNodeVal(element, "PE01AQ02"));// 近24个月还款状态
            }
            postpaidBu.setInfo(postpaidBuInfo);// PostpaidBuInfo

            postpaidBu.setAnnotationInfos(getAnnotationInfos((Element)object, "PE01Z", postpaidBuInfo.getId()));//AnnotationInfo
            list.add(postpaidBu);
        }
        return list;
    }

    /**
     * Builds guarantee records from PCR/PD03, with the fields under PD03A and the notes under
     * PD03Z/PD03ZH. Like the PF sections, annotations link by the generated info id, not by any
     * contract number.
     */
    private List<RepaymentLiability> getRepaymentLiabilities() {
        List<RepaymentLiability> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PCR/PD03");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            RepaymentLiability repaymentLiability = new RepaymentLiability();
            RepaymentLiabilityInfo repaymentLiabilityInfo = new RepaymentLiabilityInfo();
            Node element = ((Element) object).selectSingleNode("PD03A");
            if (element != null && element.hasContent()) {
                repaymentLiabilityInfo.setId(SequenceTool.nextLongId2());// id
                repaymentLiabilityInfo.setReportCode(getReportCode());// 征信报告单号
                // The guarantor type comes from PD03AD08 even though it is set before PD03AD01.
                // Each setter is bound to its own field code, so the order of these calls has no
                // effect on the values.
                repaymentLiabilityInfo.setDebtorType(XmlUtil.getNodeVal(element, "PD03AD08"));// 保证人类型
                repaymentLiabilityInfo.setBuOrgType(XmlUtil.getNodeVal(element, "PD03AD01"));// 业务管理机构类型
                repaymentLiabilityInfo.setBuOrgCode(XmlUtil.getNodeVal(element, "PD03AQ01"));// 业务管理机构代码
                repaymentLiabilityInfo.setBuType(XmlUtil.getNodeVal(element, "PD03AD02"));// 业务种类
                repaymentLiabilityInfo.setIssuanceDate(XmlUtil.getNodeVal(element, "PD03AR01"));// 发放日期
                repaymentLiabilityInfo.setExpireDate(XmlUtil.getNodeVal(element, "PD03AR02"));// 到期日期
                repaymentLiabilityInfo.setResponsiblePType(XmlUtil.getNodeVal(element, "PD03AD03"));// 负债责任人类型
                repaymentLiabilityInfo.setContractNo(XmlUtil.getNodeVal(element, "PD03AQ02"));// 主合同代码
                // The total and the balance are both typed Long. Nothing here checks that the
                // balance does not exceed the total.
                repaymentLiabilityInfo.setLiabilityAmount(XmlUtil.getLongVal(element, "PD03AJ01"));// 负债总额
                repaymentLiabilityInfo.setCurrency(XmlUtil.getNodeVal(element, "PD03AD04"));// 币种
                repaymentLiabilityInfo.setBalance(XmlUtil.getLongVal(element, "PD03AJ02"));// 余额
                repaymentLiabilityInfo.setFiveCategories(XmlUtil.getNodeVal(element, "PD03AD05"));// 当前五级分类
                repaymentLiabilityInfo.setAccountType(XmlUtil.getNodeVal(element, "PD03AD06"));// 账户类型
                repaymentLiabilityInfo.setRepayStatus(XmlUtil.getNodeVal(element, "PD03AD07"));// 还款状态
                // The cumulative overdue month count is typed Integer and is taken as reported,
                // not derived from the status fields.
                repaymentLiabilityInfo.setOverdueMonthNum(XmlUtil.getIntVal(element, "PD03AS01"));// 累计逾期月数
                repaymentLiabilityInfo.setReportDate(XmlUtil.getNodeVal(element, "PD03AR03"));// 报告日期
            }
            repaymentLiability.setInfo(repaymentLiabilityInfo);// RepaymentLiabilityInfo

            repaymentLiability.setAnnotationInfos(getAnnotationInfos((Element)object, "PD03Z", repaymentLiabilityInfo.getId()));//AnnotationInfo
            list.add(repaymentLiability);
        }
        return list;
    }

    /**
     * Builds credit-agreement records from PCA/PD02, with the fields under PD02A and the notes
     * under PD02Z/PD02ZH.
     */
    private List<CreditAgreement> getCreditAgreements() {
        List<CreditAgreement> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PCA/PD02");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }

            CreditAgreement creditAgreement = new CreditAgreement();
            CreditAgreementBaseInfo creditAgreementBaseInfo = new CreditAgreementBaseInfo();
            Node element = ((Element) object).selectSingleNode("PD02A");
            if (element != null && element.hasContent()) {
                creditAgreementBaseInfo.setId(SequenceTool.nextLongId2());// id
                creditAgreementBaseInfo.setReportCode(getReportCode());// 征信报告单号
                // The agreement number is typed Integer. It is the key the annotations use below,
                // and accounts point at it through PD01AI04 in getAccountBaseInfo. Nothing here
                // checks that the numbers on the two sides match.
                creditAgreementBaseInfo.setCreditAgreementNo(XmlUtil.getIntVal(element, "PD02AI01"));// 授信协议编号
                creditAgreementBaseInfo.setBuOrgType(XmlUtil.getNodeVal(element, "PD02AD01"));// 业务管理机构类型
                creditAgreementBaseInfo.setBuOrgCode(XmlUtil.getNodeVal(element, "PD02AI02"));// 业务管理机构代码
                creditAgreementBaseInfo.setCreditAgreementId(XmlUtil.getNodeVal(element, "PD02AI03"));// 授信协议标识
                creditAgreementBaseInfo.setCreditAmountUse(XmlUtil.getNodeVal(element, "PD02AD02"));// 授信额度用途
                creditAgreementBaseInfo.setCreditAmount(XmlUtil.getLongVal(element, "PD02AJ01"));// 授信总额
                creditAgreementBaseInfo.setCurrency(XmlUtil.getNodeVal(element, "PD02AD03"));// 币种
                creditAgreementBaseInfo.setEffectiveDate(XmlUtil.getNodeVal(element, "PD02AR01"));// 有效期起始日
                creditAgreementBaseInfo.setExpireDate(XmlUtil.getNodeVal(element, "PD02AR02"));// 有效期到期日
                creditAgreementBaseInfo.setStatus(XmlUtil.getNodeVal(element, "PD02AD04"));// 账户状态
                // Used amount comes from PD02AJ04 and the per-facility limit from PD02AJ03. Each
                // setter is tied to its own code, so their order in the source does not follow the
                // code numbering.
                creditAgreementBaseInfo.setUsedAmount(XmlUtil.getLongVal(element, "PD02AJ04"));// 已使用额度
                creditAgreementBaseInfo.setCreditLimitAmount(XmlUtil.getLongVal(element, "PD02AJ03"));// 授信协议下单笔授信额度
                creditAgreementBaseInfo.setCreditLimitNo(XmlUtil.getNodeVal(element, "PD02AI04"));// 授信协议下单笔授信额编号
            }
            // The info is attached even when PD02A was absent. In that case its agreement number
            // is unset, which feeds the null branch of the link below.
            creditAgreement.setInfo(creditAgreementBaseInfo);// CreditAgreementBaseInfo

            // Unlike the other sections, annotations here link by the agreement number from
            // PD02AI01 rather than by the generated id. This matches how account annotations link
            // by account number. Without PD02A or PD02AI01 the link is null.
            creditAgreement.setAnnotationInfos(getAnnotationInfos((Element)object, "PD02Z", creditAgreementBaseInfo.getCreditAgreementNo() == null ? null : creditAgreementBaseInfo.getCreditAgreementNo().longValue()));//AnnotationInfo
            list.add(creditAgreement);
        }
        return list;
    }

    /**
     * Builds one Account per PDA/PD01 element that has child nodes. All per-account parsing is
     * handed to getAccount, which receives the PD01 element itself.
     */
    private List<Account> getAccounts() {
        List<Account> list = new ArrayList<>();
        List<?> nodeList = rootElement.selectNodes("PDA/PD01");
        for (Object object : nodeList) {
            if(!((Element) object).hasContent()) {
                continue;
            }
            // Each PD01 is passed as an Object, and every account helper casts it back to Element
            // before reading its children.
            Account account = getAccount(object);
            list.add(account);
        }
        return list;
    }

    /**
     * Assembles an account from eleven parts, each read by its own helper from a child of the same
     * PD01 element: A base info, B latest record, C latest month, D and E repayment headers and
     * details, F special transactions, G special events, H large instalments and Z annotations.
     * The header-style parts are null when their child is missing or empty; the list parts are
     * empty lists.
     */
    private Account getAccount(Object object) {
        Account account = new Account();
        // 账户基本信息
        account.setBaseInfo(getAccountBaseInfo(object));
        // 最近一次信贷记录
        account.setRecentPerformanceInfo(getRecentPerformanceInfo(object));
        // 最近一次月度表现
        account.setRecentMonthlyPerformanceInfo(getRecentMonthlyPerformanceInfo(object));
        // 最近二年还款状态
        account.setRepayInfoIn24Month(getRepayInfoIn24Month(object));
        // 最近二年还款状态
        account.setRepayDetailIn24Months(getRepayDetailIn24Months(object));
        // 最近五年还款状态
        account.setRepayInfoIn5Year(getRepayInfoIn5Year(object));
        // 最近五年还款状态
        account.setRepayDetailIn5Years(getRepayDetailIn5Years(object));
        // 特殊交易
        account.setSpecialTransInfos(getSpecialTransInfos(object));
        // 特殊事件
        account.setSpecialEventInfos(getSpecialEventInfos(object));
        // 大数额分期
        account.setLargeAmountInstalmentInfos(getLargeAmountInstalmentInfos(object));
        // 标注
        account.setAnnotationInfos(getAccountAnnotationInfos(object));
        // The child records link to the account through the number each helper re-reads from
        // PD01A/PD01AI01, not through the base info's generated id. None of them depend on what
        // getAccountBaseInfo returned.
        return account;
    }

    /**
     * Account annotations come from PD01Z/PD01ZH and link by the account number, so they stay tied
     * to the account even though the base info gets a separate generated id. Without an account
     * number the link is null.
     */
    private List<AnnotationInfo> getAccountAnnotationInfos(Object object) {
        // 标注
        Integer accountNo = XmlUtil.getIntVal((Element) object, "PD01A/PD01AI01");
        // Example: for an account whose PD01AI01 holds 7, every PD01ZH note gets relation id 7L
        // and is read from PD01Z/PD01ZH, with fields PD01ZD01, PD01ZQ01 and PD01ZR01.
        return getAnnotationInfos(((Element) object), "PD01Z", accountNo == null ? null : accountNo.longValue());
    }

    /**
     * Shared annotation reader. The tag names the container and, with H appended, its repeated
     * entries, and it also prefixes the three field names, so one tag fixes five names. The
     * relation id is copied unchanged onto every entry, null included. Unlike the outer records,
     * entries are not filtered by content, so an empty H element still yields an annotation with
     * only an id, the report code and the relation id.
     */
    private List<AnnotationInfo> getAnnotationInfos(Node element, String parentNodeTag, Long relationid) {
        List<AnnotationInfo> list = new ArrayList<>();
        // Example: the tag PF01Z gives the XPath PF01Z/PF01ZH. It is evaluated relative to the
        // record element passed in, not to the root, so notes never leak between records.
        List<?> nodeList = element.selectNodes(parentNodeTag + "/" + parentNodeTag + "H");
        for (Object object : nodeList) {
            AnnotationInfo annotationInfo = new AnnotationInfo();
            annotationInfo.setId(SequenceTool.nextLongId2());// id
            annotationInfo.setReportCode(getReportCode());// 征信报告单号
            annotationInfo.setRelationId(relationid);//BO基本信息主键
            // Field names are built by suffixing the tag: for PF01Z, D01 gives PF01ZD01 for the
            // type, Q01 gives PF01ZQ01 for the content and R01 gives PF01ZR01 for the date added.
            annotationInfo.setType(XmlUtil.getNodeVal((Element) object, parentNodeTag + "D01"));// 标注类型
            annotationInfo.setContent(XmlUtil.getNodeVal((Element) object, parentNodeTag + "Q01"));// 标注内容
            annotationInfo.setAddDate(XmlUtil.getNodeVal((Element) object, parentNodeTag + "R01"));// 添加日期
            list.add(annotationInfo);
        }
        // Returns an empty list, never null, when the container or its entries are missing.
        return list;
    }

    /**
     * 大数额分期明细
     * @param object
     * @return
     */
    private List<LargeAmountInstalmentInfo> getLargeAmountInstalmentInfos(Object object) {
        // Reads the large-amount instalment entries of one account from PD01H/PD01HH.
        List<LargeAmountInstalmentInfo> list = new ArrayList<>();
        // The path is relative to this PD01 element, so only the instalments of this account are
        // selected, not those of every account in the report.
        List<?> nodeList = ((Element)object).selectNodes("PD01H/PD01HH");
        // BO基本信息主键
        Integer accountNo = XmlUtil.getIntVal((Element) object, "PD01A/PD01AI01");
        for (Object node : nodeList) {
            // There is no content check here, so an empty PD01HH still becomes a record holding
            // only an id, the report code and the account number.
            LargeAmountInstalmentInfo largeAmountInstalmentInfo = new LargeAmountInstalmentInfo();
            largeAmountInstalmentInfo.setId(SequenceTool.nextLongId2());// id
            largeAmountInstalmentInfo.setReportCode(getReportCode());// 征信报告单号
            largeAmountInstalmentInfo.setAccountNo(accountNo);
            // The instalment amount and the used amount are both typed Long. Nothing here checks
            // that the used amount stays within the instalment amount.
            largeAmountInstalmentInfo.setInstalmentAmount(XmlUtil.getLongVal((Element) node, "PD01HJ01"));// 分期金额
            largeAmountInstalmentInfo.setEffectiveDate(XmlUtil.getNodeVal((Element) node, "PD01HR01"));// 生效日期
            largeAmountInstalmentInfo.setExpireDate(XmlUtil.getNodeVal((Element) node, "PD01HR02"));// 失效日期
            largeAmountInstalmentInfo.setUsedAmount(XmlUtil.getLongVal((Element) node, "PD01HJ02"));// 已使用额度
            list.add(largeAmountInstalmentInfo);
        }
        return list;
    }

    /**
     * 特殊事件
     * @param object
     * @return
     */
    private List<SpecialEventInfo> getSpecialEventInfos(Object object) {
        // Reads the special events of one account from PD01G/PD01GH. Each entry keeps only its
        // month and its type code.
        List<SpecialEventInfo> list = new ArrayList<>();
        List<?> nodeList = ((Element)object).selectNodes("PD01G/PD01GH");
        // BO基本信息主键
        Integer accountNo = XmlUtil.getIntVal((Element) object, "PD01A/PD01AI01");
        for (Object node : nodeList) {
            SpecialEventInfo specialEventInfo = new SpecialEventInfo();
            specialEventInfo.setId(SequenceTool.nextLongId2());// id
            specialEventInfo.setReportCode(getReportCode());// 征信报告单号
            specialEventInfo.setAccountNo(accountNo);
            specialEventInfo.setMonth(XmlUtil.getNodeVal((Element) node, "PD01GR01"));// 月份
            specialEventInfo.setType(XmlUtil.getNodeVal((Element) node, "PD01GD01"));// 类型
            list.add(specialEventInfo);
        }
        return list;
    }

    /**
     * 特殊交易
     * @param object
     * @return
     */
    private List<SpecialTransInfo> getSpecialTransInfos(Object object) {
        // Reads the special transactions of one account from PD01F/PD01FH, one record per entry
        // with no content filter.
        List<SpecialTransInfo> list = new ArrayList<>();
        List<?> nodeList = ((Element)object).selectNodes("PD01F/PD01FH");
        // BO基本信息主键
        Integer accountNo = XmlUtil.getIntVal((Element) object, "PD01A/PD01AI01");
        for (Object node : nodeList) {
            SpecialTransInfo specialTransInfo = new SpecialTransInfo();
            specialTransInfo.setId(SequenceTool.nextLongId2());// id
            specialTransInfo.setReportCode(getReportCode());// 征信报告单号
            specialTransInfo.setAccountNo(accountNo);
            specialTransInfo.setType(XmlUtil.getNodeVal((Element) node, "PD01FD01"));// 类型
            specialTransInfo.setHappenDate(XmlUtil.getNodeVal((Element) node, "PD01FR01"));// 发生时间
            // The change count is stored as an Integer whatever meaning the transaction type gives
            // it. Only PD01FS02 is read; no PD01FS01 lookup exists here.
            specialTransInfo.setChangeMonths(XmlUtil.getIntVal((Element) node, "PD01FS02"));// 还款期数/变动月份数
            specialTransInfo.setAmount(XmlUtil.getLongVal((Element) node, "PD01FJ01"));// 金额
            specialTransInfo.setDetailDesc(XmlUtil.getNodeVal((Element) node, "PD01FQ01"));// 说明
            list.add(specialTransInfo);
        }
        return list;
    }

    /**
     * 最近五年还款明细
     * @param object
     * @return
     */
    private List<RepayDetailIn5Year> getRepayDetailIn5Years(Object object) {
        // Reads the five-year monthly repayment entries of one account from PD01E/PD01EH.
        List<RepayDetailIn5Year> list = new ArrayList<>();
        List<?> nodeList = ((Element)object).selectNodes("PD01E/PD01EH");
        // BO基本信息主键
        Integer accountNo = XmlUtil.getIntVal((Element) object, "PD01A/PD01AI01");
        for (Object node : nodeList) {
            RepayDetailIn5Year repayDetailIn5Year = new RepayDetailIn5Year();
            repayDetailIn5Year.setId(SequenceTool.nextLongId2());// id
            repayDetailIn5Year.setReportCode(getReportCode());// 征信报告单号
            repayDetailIn5Year.setAccountNo(accountNo);
            // The month comes from PD01ER03, a field on each entry, while PD01ER01 and PD01ER02 on
            // the PD01E header give the range read by getRepayInfoIn5Year.
            repayDetailIn5Year.setMonth(XmlUtil.getNodeVal((Element) node, "PD01ER03"));// 月份
            repayDetailIn5Year.setStatus(XmlUtil.getNodeVal((Element) node, "PD01ED01"));// 状态
            // Only the five-year entries carry a monthly total amount; the 24-month entries built
            // by getRepayDetailIn24Months keep just the month and the status.
            repayDetailIn5Year.setTotalAmount(XmlUtil.getLongVal((Element) node, "PD01EJ01"));// 当月总额
            list.add(repayDetailIn5Year);
        }
        return list;
    }

    /**
     * 最近五年还款信息
     * @param object
     * @return
     */
    private RepayInfoIn5Year getRepayInfoIn5Year(Object object) {
        // Returns null rather than an empty object when PD01E is missing or has no child nodes.
        // The object created up front is then discarded.
        RepayInfoIn5Year repayInfoIn5Year = new RepayInfoIn5Year();
        Node elementE = ((Element)object).selectSingleNode("PD01E");
        if (elementE != null && elementE.hasContent()) {
            repayInfoIn5Year.setId(SequenceTool.nextLongId2());// id
            repayInfoIn5Year.setReportCode(getReportCode());// 征信报告单号
            // BO基本信息主键
            Integer accountNo = XmlUtil.getIntVal((Element) object, "PD01A/PD01AI01");
            repayInfoIn5Year.setAccountNo(accountNo);
            repayInfoIn5Year.setBeginDate(XmlUtil.getNodeVal(elementE, "PD01ER01"));// 起始月
            repayInfoIn5Year.setEndDate(XmlUtil.getNodeVal(elementE, "PD01ER02"));// 截止月
            // The period count is taken as reported. It is not compared with the number of PD01EH
            // entries that getRepayDetailIn5Years collects from the same PD01E.
            repayInfoIn5Year.setMonthNum(XmlUtil.getIntVal(elementE, "PD01ES01"));// 期数
            return repayInfoIn5Year;
        }
        return null;
    }

    /**
     * 最近二年还款明细
     * @param object
     * @return
     */
    private List<RepayDetailIn24Month> getRepayDetailIn24Months(Object object) {
        // Reads the 24-month repayment entries of one account from PD01D/PD01DH. It is independent
        // of getRepayInfoIn24Month, so entries can be returned even when that header returns null.
        List<RepayDetailIn24Month> list = new ArrayList<>();
        List<?> nodeList = ((Element)object).selectNodes("PD01D/PD01DH");
        // BO基本信息主键
        Integer accountNo = XmlUtil.getIntVal((Element) object, "PD01A/PD01AI01");
        for (Object node : nodeList) {
            RepayDetailIn24Month repayDetailIn24Month = new RepayDetailIn24Month();
            repayDetailIn24Month.setId(SequenceTool.nextLongId2());// id
            repayDetailIn24Month.setReportCode(getReportCode());// 征信报告单号
            repayDetailIn24Month.setAccountNo(accountNo);
            // The month comes from PD01DR03 on each entry; PD01DR01 and PD01DR02 on the PD01D
            // header hold the range.
            repayDetailIn24Month.setMonth(XmlUtil.getNodeVal((Element) node, "PD01DR03"));// 月份
            repayDetailIn24Month.setStatus(XmlUtil.getNodeVal((Element) node, "PD01DD01"));// 状态
            list.add(repayDetailIn24Month);
        }
        return list;

    }

    /**
     * 最近二年还款信息
     * @param object
     * @return
     */
    private RepayInfoIn24Month getRepayInfoIn24Month(Object object) {
        // Same shape as getRepayInfoIn5Year but without a period count: only the start and end
        // month are read from PD01D.
        RepayInfoIn24Month repayInfoIn24Month = new RepayInfoIn24Month();
        Node elementD = ((Element)object).selectSingleNode("PD01D");
        if (elementD != null && elementD.hasContent()) {
            repayInfoIn24Month.setId(SequenceTool.nextLongId2());// id
            repayInfoIn24Month.setReportCode(getReportCode());// 征信报告单号
            // BO基本信息主键
            Integer accountNo = XmlUtil.getIntVal((Element) object, "PD01A/PD01AI01");
            repayInfoIn24Month.setAccountNo(accountNo);
            repayInfoIn24Month.setBeginDate(XmlUtil.getNodeVal(elementD, "PD01DR01"));// 起始月
            repayInfoIn24Month.setEndDate(XmlUtil.getNodeVal(elementD, "PD01DR02"));// 截止月
            return repayInfoIn24Month;
        }
        return null;
    }

    /**
     * 最近一次月度表现
     * @param object
     * @return
     */
    private RecentMonthlyPerformanceInfo getRecentMonthlyPerformanceInfo(Object object) {
        // Reads the latest monthly snapshot of one account from PD01C and returns null when PD01C
        // is missing or has no child nodes. All amount fields are typed Long; the remaining period
        // count and the overdue period count are typed Integer.
        RecentMonthlyPerformanceInfo recentMonthlyPerformanceInfo = new RecentMonthlyPerformanceInfo();
        Node elementC = ((Element)object).selectSingleNode("PD01C");
        if (elementC != null && elementC.hasContent()) {
            recentMonthlyPerformanceInfo.setId(SequenceTool.nextLongId2());// id
            recentMonthlyPerformanceInfo.setReportCode(getReportCode());// 征信报告单号
            // BO基本信息主键
            Integer accountNo = XmlUtil.getIntVal((Element) object, "PD01A/PD01AI01");
            recentMonthlyPerformanceInfo.setAccountNo(accountNo);
            recentMonthlyPerformanceInfo.setMonth(XmlUtil.getNodeVal(elementC, "PD01CR01"));// 月份
            recentMonthlyPerformanceInfo.setAccountStatus(XmlUtil.getNodeVal(elementC, "PD01CD01"));// 账户状态
            recentMonthlyPerformanceInfo.setBalance(XmlUtil.getLongVal(elementC, "PD01CJ01"));// 本月余额
            recentMonthlyPerformanceInfo.setUsedAmount(XmlUtil.getLongVal(elementC, "PD01CJ02"));// 已用额度
            recentMonthlyPerformanceInfo.setUnissuedInstallmentBalance(XmlUtil.getLongVal(elementC, "PD01CJ03"));// 未出单的大额专项分期余额
            recentMonthlyPerformanceInfo.setFiveCategories(XmlUtil.getNodeVal(elementC, "PD01CD02"));// 五级分类
            recentMonthlyPerformanceInfo.setLeftoverRepayPeriod(XmlUtil.getIntVal(elementC, "PD01CS01"));// 剩余还款期数
            recentMonthlyPerformanceInfo.setRepayDate(XmlUtil.getNodeVal(elementC, "PD01CR02"));// 本月应还款日
            recentMonthlyPerformanceInfo.setCurrentMonthRepayAmount(XmlUtil.getLongVal(elementC, "PD01CJ04"));// 本月应还款金额
            recentMonthlyPerformanceInfo.setCurrentMonthActualRepayAmount(XmlUtil.getLongVal(elementC, "PD01CJ05"));// 本月实还款金额
            recentMonthlyPerformanceInfo.setLastRepayDate(XmlUtil.getNodeVal(elementC, "PD01CR03"));// 本月最后一次还款日
            recentMonthlyPerformanceInfo.setCurrentOverduePeriod(XmlUtil.getIntVal(elementC, "PD01CS02"));// 当前逾期期数
            recentMonthlyPerformanceInfo.setCurrentOverdueAmount(XmlUtil.getLongVal(elementC, "PD01CJ06"));// 当前逾期金额
            // Four buckets of unpaid principal, 31 to 60, 61 to 90, 91 to 180 and over 180 days,
            // come from J07 to J10. J11 holds the over-180-day unpaid balance rather than
            // principal. The buckets are stored separately and never summed here.
            recentMonthlyPerformanceInfo.setOver31T60DUnpaidPrincipal(XmlUtil.getLongVal(elementC, "PD01CJ07"));// 逾期31-60天未还本金
            recentMonthlyPerformanceInfo.setOver61T90DUnpaidPrincipal(XmlUtil.getLongVal(elementC, "PD01CJ08"));// 逾期61-90天未还本金
            recentMonthlyPerformanceInfo.setOver91T180DUnpaidPrincipal(XmlUtil.getLongVal(elementC, "PD01CJ09"));// 逾期91-180天未还本金
            recentMonthlyPerformanceInfo.setOver180DGtUnpaidPrincipal(XmlUtil.getLongVal(elementC, "PD01CJ10"));// 逾期180天以上未还本金
            recentMonthlyPerformanceInfo.setOver180DGtUnpaidBalance(XmlUtil.getLongVal(elementC, "PD01CJ11"));// 逾期180天以上未还余额
            // The six-month averages and the maximums are read as given. None of them is computed
            // from the 24-month or five-year entries.
            recentMonthlyPerformanceInfo.setAveUsedAmountIn6Months(XmlUtil.getLongVal(elementC, "PD01CJ12"));// 最近6个月平均使用额度
            recentMonthlyPerformanceInfo.setAveOverdraftBalanceIn6Months(XmlUtil.getLongVal(elementC, "PD01CJ13"));// 最近6个月平均透支余额
            recentMonthlyPerformanceInfo.setMaxUsedAmount(XmlUtil.getLongVal(elementC, "PD01CJ14"));// 最大使用额度
            recentMonthlyPerformanceInfo.setMaxOverdraftBalance(XmlUtil.getLongVal(elementC, "PD01CJ15"));// 最大透支余额
            recentMonthlyPerformanceInfo.setReportDate(XmlUtil.getNodeVal(elementC, "PD01CR04"));// 报告日期
            return recentMonthlyPerformanceInfo;
        }
        return null;
    }

    /**
     * 最近一次信贷记录
     * @param object
     * @return
     */
    private RecentPerformanceInfo getRecentPerformanceInfo(Object object) {
        // Reads the latest account record from PD01B and returns null when PD01B is missing or has
        // no child nodes.
        RecentPerformanceInfo recentPerformanceInfo = new RecentPerformanceInfo();
        Node elementB = ((Element)object).selectSingleNode("PD01B");
        if (elementB != null && elementB.hasContent()) {
            recentPerformanceInfo.setId(SequenceTool.nextLongId2());// id
            recentPerformanceInfo.setReportCode(getReportCode());// 征信报告单号
            // BO基本信息主键
            Integer accountNo = XmlUtil.getIntVal((Element) object, "PD01A/PD01AI01");
            recentPerformanceInfo.setAccountNo(accountNo);
            recentPerformanceInfo.setAccountStatus(XmlUtil.getNodeVal(elementB, "PD01BD01"));// 账户状态
            recentPerformanceInfo.setCloseDate(XmlUtil.getNodeVal(elementB, "PD01BR01"));// 销户日期
            // The transfer month is PD01BR04 although it is set before R02 and R03. Each setter is
            // tied to its own code, so this order changes nothing.
            recentPerformanceInfo.setTransferMonth(XmlUtil.getNodeVal(elementB, "PD01BR04"));// 转出月份
            recentPerformanceInfo.setBalance(XmlUtil.getLongVal(elementB, "PD01BJ01"));// 余额
            recentPerformanceInfo.setLastRepayDate(XmlUtil.getNodeVal(elementB, "PD01BR02"));// 最后一次还款日期
            recentPerformanceInfo.setLastRepayAmount(XmlUtil.getLongVal(elementB, "PD01BJ02"));// 最后一次还款金额
            recentPerformanceInfo.setFiveCategories(XmlUtil.getNodeVal(elementB, "PD01BD03"));// 五级分类
            recentPerformanceInfo.setRepaymentStatus(XmlUtil.getNodeVal(elementB, "PD01BD04"));// 还款状态
            recentPerformanceInfo.setReportDate(XmlUtil.getNodeVal(elementB, "PD01BR03"));// 报告日期
            return recentPerformanceInfo;
        }
        return null;
    }

    /**
     * 账户基本信息
     * @param object 属于PDA/PD01这个路径的节点
     */
    private AccountBaseInfo getAccountBaseInfo(Object object) {
        // Returns null when PD01A is missing or has no child nodes. The other account parts may
        // still be filled from their own children, because they do not use this result.
        AccountBaseInfo baseInfo = new AccountBaseInfo();
        Node elementA = ((Element)object).selectSingleNode("PD01A");
        if (elementA != null && elementA.hasContent()) {
            baseInfo.setId(SequenceTool.nextLongId2());// id
            baseInfo.setReportCode(getReportCode());// 征信报告单号
            // The account number is typed Integer. The same value is re-read independently by
            // every other account helper as their link to this account.
            baseInfo.setAccountNo(XmlUtil.getIntVal(elementA, "PD01AI01"));// 信贷交易编号
            baseInfo.setAccountType(XmlUtil.getNodeVal(elementA, "PD01AD01"));// 账户类型
            baseInfo.setBuOrgType(XmlUtil.getNodeVal(elementA, "PD01AD02"));// 业务管理机构类型
            baseInfo.setBuOrgCode(XmlUtil.getNodeVal(elementA, "PD01AI02"));// 业务管理机构代码
            baseInfo.setAccountId(XmlUtil.getNodeVal(elementA, "PD01AI03"));// 账户标识
            // Links the account to a PD02 agreement whose PD02AI01 holds the same number. Nothing
            // here checks that such an agreement exists in the report.
            baseInfo.setCreditAgreementNo(XmlUtil.getIntVal(elementA, "PD01AI04"));// 关联的授信协议编号
            baseInfo.setBuType(XmlUtil.getNodeVal(elementA, "PD01AD03"));// 业务种类
            baseInfo.setIssuanceDate(XmlUtil.getNodeVal(elementA, "PD01AR01"));// 发放日期
            baseInfo.setCurrency(XmlUtil.getNodeVal(elementA, "PD01AD04"));// 币种
            baseInfo.setLoanAmount(XmlUtil.getLongVal(elementA, "PD01AJ01"));// 借款金额
            // Loan amount, account credit total and shared credit amount are all typed Long and
            // read independently. No relation between them is enforced.
            baseInfo.setAccCreditAmount(XmlUtil.getLongVal(elementA, "PD01AJ02"));// 本行 /卡授信总额
            baseInfo.setShareCreditAmount(XmlUtil.getLongVal(elementA, "PD01AJ03"));// 共享授信额度
            baseInfo.setExpireDate(XmlUtil.getNodeVal(elementA, "PD01AR02"));// 到期日期
            baseInfo.setRepaymentMethod(XmlUtil.getNodeVal(elementA, "PD01AD05"));// 还款方式
            baseInfo.setRepaymentFrequency(XmlUtil.getNodeVal(elementA, "PD01AD06"));// 还款频率
            baseInfo.setRepaymentPeriod(XmlUtil.getIntVal(elementA, "PD01AS01"));// 还款期数
            baseInfo.setGuaranteeMode(XmlUtil.getNodeVal(elementA, "PD01AD07"));// 担保方式
            baseInfo.setLoanIssuanceForm(XmlUtil.getNodeVal(elementA, "PD01AD08"));// 借贷发放形式
            baseInfo.setComBorrowingMark(XmlUtil.getNodeVal(elementA, "PD01AD09"));// 共借标识
            baseInfo.setRepaymentStatus(XmlUtil.getNodeVal(elementA, "PD01AD10"));// 还款状态
            return baseInfo;
        }
        return null;
    }

    /**
     * 历史查询记录汇总
     * @return
     */
    private QueryRecordSummaryInfo getQueryRecordSummaryInfo() {
        // Reads the query counts from PQO/PC05/PC05B and returns null when that element is missing
        // or empty. Every count is typed Integer and stored as reported; nothing totals the
        // one-month and two-year windows or checks them against the POQ query list.
        QueryRecordSummaryInfo queryRecordSummaryInfo = new QueryRecordSummaryInfo();
        Node queryRecordSummaryElement = rootElement.selectSingleNode("PQO/PC05/PC05B");
        if (queryRecordSummaryElement != null && queryRecordSummaryElement.hasContent()) {
            queryRecordSummaryInfo.setId(SequenceTool.nextLongId2());// id
            queryRecordSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            queryRecordSummaryInfo.setLoanQueryOrgNumIn1Month(XmlUtil.getIntVal(queryRecordSummaryElement, "PC05BS01"));// 近1个月内贷款审批查询机构数
            queryRecordSummaryInfo.setCreditCardQueryOrgNumIn1Month(XmlUtil.getIntVal(queryRecordSummaryElement, "PC05BS02"));// 近1个月内信用卡审批查询机构数
            queryRecordSummaryInfo.setLoanQueryNumIn1Month(XmlUtil.getIntVal(queryRecordSummaryElement, "PC05BS03"));// 近1个月内贷款审批查询次数
            queryRecordSummaryInfo.setCreditCardQueryNumIn1Month(XmlUtil.getIntVal(queryRecordSummaryElement, "PC05BS04"));// 近1个月内信用卡审批查询次数
            queryRecordSummaryInfo.setSelfQueryNumIn1Month(XmlUtil.getIntVal(queryRecordSummaryElement, "PC05BS05"));// 近1个月内本人查询
            queryRecordSummaryInfo.setPostLoanQueryNumIn2Year(XmlUtil.getIntVal(queryRecordSummaryElement, "PC05BS06"));// 近2年内贷后管理
            queryRecordSummaryInfo.setGuaranteeQueryNumIn2Year(XmlUtil.getIntVal(queryRecordSummaryElement, "PC05BS07"));// 近2年内担保资格审查
            queryRecordSummaryInfo.setBuRealnameQueryNumIn2Year(XmlUtil.getIntVal(queryRecordSummaryElement, "PC05BS08"));// 近2年内特约商户实名审查
            return queryRecordSummaryInfo;
        }
        return null;
    }

    /**
     * 最后一次查询记录
     * @return
     */
    private LastQueryRecordInfo getLastQueryRecordInfo() {
        // PC05A is the sibling of PC05B under PQO/PC05. The two are looked up from the root
        // separately, so either can be present without the other.
        LastQueryRecordInfo queryRecordInfo = new LastQueryRecordInfo();
        Node queryRecordElement = rootElement.selectSingleNode("PQO/PC05/PC05A");
        if (queryRecordElement != null && queryRecordElement.hasContent()) {
            queryRecordInfo.setId(SequenceTool.nextLongId2());// id
            queryRecordInfo.setReportCode(getReportCode());// 征信报告单号
            queryRecordInfo.setDate(XmlUtil.getNodeVal(queryRecordElement, "PC05AR01"));// 日期
            queryRecordInfo.setOrgType(XmlUtil.getNodeVal(queryRecordElement, "PC05AD01"));// 机构类型
            queryRecordInfo.setOrgCode(XmlUtil.getNodeVal(queryRecordElement, "PC05AI01"));// 机构代码
            queryRecordInfo.setReason(XmlUtil.getNodeVal(queryRecordElement, "PC05AQ01"));// 原因
            return queryRecordInfo;
        }
        return null;
    }

    /**
     * 公共信息概要
     * @return
     */
    private List<CommonSummaryInfo> getCommonSummaryInfos() {
        // Reads one public-information summary row per non-empty PPO/PC04/PC040H, with a type
        // code, a record count and an amount.
        List<CommonSummaryInfo> commonSummaryInfos = new ArrayList<>();
        List<?> summaryPpos = rootElement.selectNodes("PPO/PC04/PC040H");
        for (Object node : summaryPpos) {
            if(!((Element) node).hasContent()) {
                continue;
            }
            CommonSummaryInfo commonSummaryInfo = new CommonSummaryInfo();
            commonSummaryInfo.setId(SequenceTool.nextLongId2());// id
            commonSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            commonSummaryInfo.setInfoType(XmlUtil.getNodeVal((Element) node, "PC040D01"));// 信息类型
            // The count and the amount are typed Integer and Long. They are not checked against
            // the detail lists built for POT, PCJ and the other public sections.
            commonSummaryInfo.setRecordNum(XmlUtil.getIntVal((Element) node, "PC040S02"));// 记录数
            commonSummaryInfo.setAmount(XmlUtil.getLongVal((Element) node, "PC040J01"));// 金额
            commonSummaryInfos.add(commonSummaryInfo);
        }
        return commonSummaryInfos;
    }

    /**
     * 拖欠后付费业务账户数概要
     * @return
     */
    private List<PostpayBuArrearsSummaryInfo> getPostpayBuArrearsSummaryInfos() {
        // Reads one arrears summary row per non-empty PNO/PC03/PC030H, with a business type, an
        // account count and an arrears amount.
        List<PostpayBuArrearsSummaryInfo> postpayBuArrearsSummaryInfos = new ArrayList<>();
        List<?> summaryPnos = rootElement.selectNodes("PNO/PC03/PC030H");
        for (Object node : summaryPnos) {
            if(!((Element) node).hasContent()) {
                continue;
            }
            PostpayBuArrearsSummaryInfo postpayBuArrearsSummaryInfo = new PostpayBuArrearsSummaryInfo();
            postpayBuArrearsSummaryInfo.setId(SequenceTool.nextLongId2());// id
            postpayBuArrearsSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            postpayBuArrearsSummaryInfo.setBuType(XmlUtil.getNodeVal((Element) node, "PC030D01"));// 业务种类
            postpayBuArrearsSummaryInfo.setAccountNum(XmlUtil.getIntVal((Element) node, "PC030S02"));// 账户数
            postpayBuArrearsSummaryInfo.setArrearsAmount(XmlUtil.getLongVal((Element) node, "PC030J01"));// 欠费金额
            postpayBuArrearsSummaryInfos.add(postpayBuArrearsSummaryInfo);
        }
        return postpayBuArrearsSummaryInfos;
    }

    /**
     * 信用交易提示信息概要
     * @return
     */
    private CreditSummary getCreditSummary() {
        // Unlike the other single-valued builders, this one never returns null. The summary object
        // is always created and given seven parts, and each part may be null or empty on its own.
        CreditSummary creditSummary = new CreditSummary();
        creditSummary.setCreditTransPrompts(getCreditTransPrompts());
        creditSummary.setRecoveredSummaryInfos(getRecoveredSummaryInfos());
        creditSummary.setBadDebtSummaryInfo(getBadDebtSummaryInfo());
        creditSummary.setOverdueSummaryInfos(getOverdueSummaryInfos());
        creditSummary.setLoanSummaryInfos(getLoanSummaryInfos());
        creditSummary.setDebitCardSummaryInfos(getDebitCardSummaryInfos());
        creditSummary.setRepaymentLiabilitySummaryInfos(getRepaymentLiabilitySummaryInfos());
        return creditSummary;
    }

    /**
     * 人民币保证汇总信息（PCO/PC02/PC02K）
     * @return
     */
    private List<RepaymentLiabilitySummaryInfo> getRepaymentLiabilitySummaryInfos() {
        // Reads one guarantee summary row per non-empty PCO/PC02/PC02K/PC02KH.
        List<RepaymentLiabilitySummaryInfo> repaymentLiabilitySummaryInfos = new ArrayList<>();
        List<?> pc02kh = rootElement.selectNodes("PCO/PC02/PC02K/PC02KH");
        for (Object object : pc02kh) {
            if(!((Element) object).hasContent()) {
                continue;
            }
            RepaymentLiabilitySummaryInfo repaymentLiabilitySummaryInfo = new RepaymentLiabilitySummaryInfo();
            repaymentLiabilitySummaryInfo.setId(SequenceTool.nextLongId2());// id
            repaymentLiabilitySummaryInfo.setReportCode(getReportCode());// 征信报告单号
            repaymentLiabilitySummaryInfo.setDebtorType(XmlUtil.getNodeVal((Element) object, "PC02KD01"));// 保证人类别
            repaymentLiabilitySummaryInfo.setLiabilityType(XmlUtil.getNodeVal((Element) object, "PC02KD02"));// 负债类型
            // The account count comes from S02 and the amounts from J01 and J02. These are not
            // reconciled with the PD03 guarantee details built by getRepaymentLiabilities.
            repaymentLiabilitySummaryInfo.setAccountNum(XmlUtil.getIntVal((Element) object, "PC02KS02"));// 账户数
            repaymentLiabilitySummaryInfo.setLiabilityAmount(XmlUtil.getLongVal((Element) object, "PC02KJ01"));// 负债总额
            repaymentLiabilitySummaryInfo.setBalance(XmlUtil.getLongVal((Element) object, "PC02KJ02"));// 余额
            repaymentLiabilitySummaryInfos.add(repaymentLiabilitySummaryInfo);
        }
        return repaymentLiabilitySummaryInfos;
    }

    /**
     * 人民币准贷记卡/借记卡汇总信息（PCO/PC02/PC02H/PC02I）
     * @return
     */
    private List<DebitCardSummaryInfo> getDebitCardSummaryInfos() {
        // Builds at most two entries, PC02H first and then PC02I, each tagged with an account type
        // from EnumAccountType because both share one summary class. The result is an empty list
        // when neither element has content.
        List<DebitCardSummaryInfo> debitCardSummaryInfos = new ArrayList<>();
        Node pc02h = rootElement.selectSingleNode("PCO/PC02/PC02H");
        if (pc02h != null && pc02h.hasContent()) {
            DebitCardSummaryInfo debitCardSummaryInfo = new DebitCardSummaryInfo();
            debitCardSummaryInfo.setId(SequenceTool.nextLongId2());// id
            debitCardSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            // The account type here is a fixed value taken from EnumAccountType.R2, not something
            // read from the XML.
            debitCardSummaryInfo.setAccountType(EnumAccountType.R2.getType());// 账户类型
            debitCardSummaryInfo.setOrgNum(XmlUtil.getIntVal(pc02h, "PC02HS01"));// 机构数
            debitCardSummaryInfo.setAccountNum(XmlUtil.getIntVal(pc02h, "PC02HS02"));// 账户数
            debitCardSummaryInfo.setTotalCreditAmount(XmlUtil.getLongVal(pc02h, "PC02HJ01"));// 发卡总额
            debitCardSummaryInfo.setOrgMaxCreditAmount(XmlUtil.getLongVal(pc02h, "PC02HJ02"));// 单家行最大授信额度
            debitCardSummaryInfo.setOrgMinCreditAmount(XmlUtil.getLongVal(pc02h, "PC02HJ03"));// 单家行最小授信额度
            debitCardSummaryInfo.setUsedAmount(XmlUtil.getLongVal(pc02h, "PC02HJ04"));// 已用额度
            debitCardSummaryInfo.setAveUsedAmountIn6Months(XmlUtil.getLongVal(pc02h, "PC02HJ05"));// 最近6个月平均使用额度
            debitCardSummaryInfos.add(debitCardSummaryInfo);
        }
        Node pc02i = rootElement.selectSingleNode("PCO/PC02/PC02I");
        if (pc02i != null && pc02i.hasContent()) {
            DebitCardSummaryInfo debitCardSummaryInfo = new DebitCardSummaryInfo();
            debitCardSummaryInfo.setId(SequenceTool.nextLongId2());// id
            debitCardSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            // The second entry uses EnumAccountType.R3, and its fields are read with the PC02I
            // prefix in place of PC02H, field for field.
            debitCardSummaryInfo.setAccountType(EnumAccountType.R3.getType());// 账户类型
            debitCardSummaryInfo.setOrgNum(XmlUtil.getIntVal(pc02i, "PC02IS01"));// 机构数
            debitCardSummaryInfo.setAccountNum(XmlUtil.getIntVal(pc02i, "PC02IS02"));// 账户数
            debitCardSummaryInfo.setTotalCreditAmount(XmlUtil.getLongVal(pc02i, "PC02IJ01"));// 发卡总额
            debitCardSummaryInfo.setOrgMaxCreditAmount(XmlUtil.getLongVal(pc02i, "PC02IJ02"));// 单家行最大授信额度
            debitCardSummaryInfo.setOrgMinCreditAmount(XmlUtil.getLongVal(pc02i, "PC02IJ03"));// 单家行最小授信额度
            debitCardSummaryInfo.setUsedAmount(XmlUtil.getLongVal(pc02i, "PC02IJ04"));// 已用额度
            debitCardSummaryInfo.setAveUsedAmountIn6Months(XmlUtil.getLongVal(pc02i, "PC02IJ05"));// 最近6个月平均使用额度
            debitCardSummaryInfos.add(debitCardSummaryInfo);
        }
        return debitCardSummaryInfos;
    }

    /**
     * 人民币贷款汇总信息（PCO/PC02/PC02E/PC02G/PC02F）
     * @return
     */
    private List<LoanSummaryInfo> getLoanSummaryInfos() {
        // Builds at most three entries, always in the order E, G, F whatever their order in the
        // XML. Each is tagged with D1, R1 or R4 from EnumAccountType so consumers can tell the
        // rows apart.
        List<LoanSummaryInfo> loanSummaryInfos = new ArrayList<>();
        Node pc02e = rootElement.selectSingleNode("PCO/PC02/PC02E");
        if (pc02e != null && pc02e.hasContent()) {
            LoanSummaryInfo loanSummaryInfo = new LoanSummaryInfo();
            loanSummaryInfo.setId(SequenceTool.nextLongId2());// id
            loanSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            loanSummaryInfo.setAccountType(EnumAccountType.D1.getType());// 账户类型
            loanSummaryInfo.setOrgNum(XmlUtil.getIntVal(pc02e, "PC02ES01"));// 机构数
            loanSummaryInfo.setAccountNum(XmlUtil.getIntVal(pc02e, "PC02ES02"));// 账户数
            loanSummaryInfo.setTotalCreditAmount(XmlUtil.getLongVal(pc02e, "PC02EJ01"));// 贷款总额
            loanSummaryInfo.setBalance(XmlUtil.getLongVal(pc02e, "PC02EJ02"));// 余额
            loanSummaryInfo.setAveRepayIn6Months(XmlUtil.getLongVal(pc02e, "PC02EJ03"));// 最近6个月平均应还款
            loanSummaryInfos.add(loanSummaryInfo);
        }

        // The second row, typed by EnumAccountType.R1, reads the same six fields as above,
        // prefixed PC02G.
        Node pc02g = rootElement.selectSingleNode("PCO/PC02/PC02G");
        if (pc02g != null && pc02g.hasContent()) {
            LoanSummaryInfo loanSummaryInfo = new LoanSummaryInfo();
            loanSummaryInfo.setId(SequenceTool.nextLongId2());// id
            loanSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            loanSummaryInfo.setAccountType(EnumAccountType.R1.getType());// 账户类型
            loanSummaryInfo.setOrgNum(XmlUtil.getIntVal(pc02g, "PC02GS01"));// 机构数
            loanSummaryInfo.setAccountNum(XmlUtil.getIntVal(pc02g, "PC02GS02"));// 账户数
            loanSummaryInfo.setTotalCreditAmount(XmlUtil.getLongVal(pc02g, "PC02GJ01"));// 贷款总额
            loanSummaryInfo.setBalance(XmlUtil.getLongVal(pc02g, "PC02GJ02"));// 余额
            loanSummaryInfo.setAveRepayIn6Months(XmlUtil.getLongVal(pc02g, "PC02GJ03"));// 最近6个月平均应还款
            loanSummaryInfos.add(loanSummaryInfo);
        }

        // The third row, typed by EnumAccountType.R4, is read from PC02F even though it comes
        // after PC02G in the result list.
        Node pc02f = rootElement.selectSingleNode("PCO/PC02/PC02F");
        if (pc02f != null && pc02f.hasContent()) {
            LoanSummaryInfo loanSummaryInfo = new LoanSummaryInfo();
            loanSummaryInfo.setId(SequenceTool.nextLongId2());// id
            loanSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            loanSummaryInfo.setAccountType(EnumAccountType.R4.getType());// 账户类型
            loanSummaryInfo.setOrgNum(XmlUtil.getIntVal(pc02f, "PC02FS01"));// 机构数
            loanSummaryInfo.setAccountNum(XmlUtil.getIntVal(pc02f, "PC02FS02"));// 账户数
            loanSummaryInfo.setTotalCreditAmount(XmlUtil.getLongVal(pc02f, "PC02FJ01"));// 贷款总额
            loanSummaryInfo.setBalance(XmlUtil.getLongVal(pc02f, "PC02FJ02"));// 余额
            loanSummaryInfo.setAveRepayIn6Months(XmlUtil.getLongVal(pc02f, "PC02FJ03"));// 最近6个月平均应还款
            loanSummaryInfos.add(loanSummaryInfo);
        }
        return loanSummaryInfos;
    }

    /**
     * 人民币户逾期汇总信息（PCO/PC02/PC02D）
     * @return
     */
    private List<OverdueSummaryInfo> getOverdueSummaryInfos() {
        // Reads one overdue summary row per non-empty PCO/PC02/PC02D/PC02DH. Here the account type
        // is a code read from the XML, unlike the loan and card summaries, which set it from the
        // enum.
        List<OverdueSummaryInfo> overdueSummaryInfos = new ArrayList<>();
        List<?> pc02dh = rootElement.selectNodes("PCO/PC02/PC02D/PC02DH");
        for (Object object : pc02dh) {
            if(!((Element) object).hasContent()) {
                continue;
            }
            OverdueSummaryInfo overdueSummaryInfo = new OverdueSummaryInfo();
            overdueSummaryInfo.setId(SequenceTool.nextLongId2());// id
            overdueSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            overdueSummaryInfo.setAccountType(XmlUtil.getNodeVal((Element) object, "PC02DD01"));// 账户类型
            overdueSummaryInfo.setAccountNum(XmlUtil.getIntVal((Element) object, "PC02DS02"));// 账户数
            // The month field is filled from PC02DS03 as an Integer total month count. It is not
            // derived from any date.
            overdueSummaryInfo.setMonth(XmlUtil.getIntVal((Element) object, "PC02DS03"));// 总月数
            overdueSummaryInfo.setMonthlyMaxOverdueAmount(XmlUtil.getLongVal((Element) object, "PC02DJ01"));// 月度最高逾期金额
            overdueSummaryInfo.setMaxOverdueMonth(XmlUtil.getIntVal((Element) object, "PC02DS04"));// 最长逾期月数
            overdueSummaryInfos.add(overdueSummaryInfo);
        }
        return overdueSummaryInfos;
    }

    /**
     * 人民币呆账汇总信息（PCO/PC02/PC02C）
     * @return
     */
    private BadDebtSummaryInfo getBadDebtSummaryInfo() {
        // Reads the bad-debt summary from PCO/PC02/PC02C and returns null, not an empty object,
        // when that element is missing or has no child nodes.
        BadDebtSummaryInfo badDebtSummaryInfo = new BadDebtSummaryInfo();
        Node pc02c = rootElement.selectSingleNode("PCO/PC02/PC02C");
        if (pc02c != null && pc02c.hasContent()) {
            badDebtSummaryInfo.setId(SequenceTool.nextLongId2());// id
            badDebtSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            badDebtSummaryInfo.setAccountNum(XmlUtil.getIntVal(pc02c, "PC02CS01"));// 账户数
            badDebtSummaryInfo.setBalance(XmlUtil.getLongVal(pc02c, "PC02CJ01"));// 余额
            return badDebtSummaryInfo;
        }
        return null;
    }

    /**
     * 被追偿汇总信息（PCO/PC02/PC02B）
     * @return
     */
    private List<RecoveredSummaryInfo> getRecoveredSummaryInfos() {
        // Reads one recovered-debt summary row per non-empty PCO/PC02/PC02B/PC02BH.
        List<RecoveredSummaryInfo> recoveredSummaryInfos = new ArrayList<>();
        List<?> pc02bh = rootElement.selectNodes("PCO/PC02/PC02B/PC02BH");
        for (Object object : pc02bh) {
            if(!((Element) object).hasContent()) {
                continue;
            }
            RecoveredSummaryInfo recoveredSummaryInfo = new RecoveredSummaryInfo();
            recoveredSummaryInfo.setId(SequenceTool.nextLongId2());// id
            recoveredSummaryInfo.setReportCode(getReportCode());// 征信报告单号
            recoveredSummaryInfo.setBuType(XmlUtil.getNodeVal((Element) object, "PC02BD01"));// 业务种类
            // The account count comes from PC02BS03 and the balance from PC02BJ02.
            recoveredSummaryInfo.setAccountNum(XmlUtil.getIntVal((Element) object, "PC02BS03"));// 账户数
            recoveredSummaryInfo.setBalance(XmlUtil.getLongVal((Element) object, "PC02BJ02"));// 余额
            recoveredSummaryInfos.add(recoveredSummaryInfo);
        }
        return recoveredSummaryInfos;
    }

    /**
     * 信用交易提示信息（PCO/PC02/PC02A）
     *
     * @return
     */
    private List<CreditTransPrompt> getCreditTransPrompts() {
        // Reads one credit-transaction prompt row per non-empty PCO/PC02/PC02A/PC02AH, with a
        // business type, a category, an account count and the first business month.
        List<CreditTransPrompt> creditTransPrompts = new ArrayList<>();
        List<?> pc02ah = rootElement.selectNodes("PCO/PC02/PC02A/PC02AH");
        for (Object object : pc02ah) {
            if(!((Element) object).hasContent()) {
                continue;
            }
            CreditTransPrompt creditTransPrompt = new CreditTransPrompt();
            creditTransPrompt.setId(SequenceTool.nextLongId2());// id
            creditTransPrompt.setReportCode(getReportCode());// 征信报告单号
            creditTransPrompt.setBuType(XmlUtil.getNodeVal((Element) object, "PC02AD01"));// 业务类型
            creditTransPrompt.setBuCategory(XmlUtil.getNodeVal((Element) object, "PC02AD02"));// 业务大类
            creditTransPrompt.setAccountNum(XmlUtil.getIntVal((Element) object, "PC02AS03"));// 账户数
            // The first business month is kept as a raw string and is not compared with any
            // account issuance date.
            creditTransPrompt.setFirstBuMonth(XmlUtil.getNodeVal((Element) object, "PC02AR01"));// 首笔业务月份
            creditTransPrompts.add(creditTransPrompt);
        }
        return creditTransPrompts;
    }

    /**
     * 个人信用评分（PSM-个人信用评分 PC01)
     * @return
     */
    private ScoreInfo getScoreInfo() {
        // Reads the personal score block from PSM/PC01 and returns null when that element is
        // missing or has no child nodes.
        ScoreInfo scoreInfo = new ScoreInfo();
        Node pc01 = rootElement.selectSingleNode("PSM/PC01");
        if (pc01 != null && pc01.hasContent()) {
            scoreInfo.setId(SequenceTool.nextLongId2());// id
            scoreInfo.setReportCode(getReportCode());// 征信报告单号
            // The interpretation and the position are typed Integer, so only whole numbers are
            // kept.
            scoreInfo.setDigitalInterpretation(XmlUtil.getIntVal(pc01, "PC010Q01"));// 数字解读
            scoreInfo.setPosition(XmlUtil.getIntVal(pc01, "PC010Q02"));// 位置
            scoreInfo.setExplainNum(XmlUtil.getIntVal(pc01, "PC010S01"));// 解释数量
            // XPath positional predicates start at 1, so PC010D01[1] and PC010D01[2] are the first
            // and second PC010D01 children. A third or later explanation is not stored, whatever
            // PC010S01 reports.
            scoreInfo.setExplain1(XmlUtil.getNodeVal(pc01, "PC010D01[1]"));// 解释1
            scoreInfo.setExplain2(XmlUtil.getNodeVal(pc01, "PC010D01[2]"));// 解释2
            return scoreInfo;
        }
        return null;
    }

    /**
     * 职业信息（POM-职业信息 PB04)
     * @return
     */
    private List<CareerInfo> getCareerInfos() {
        // Reads one employment record per non-empty POM/PB04, keeping the report's order.
        List<CareerInfo> careerInfos = new ArrayList<>();
        List<?> pb04 = rootElement.selectNodes("POM/PB04");
        for (Object object : pb04) {
            if(!((Element) object).hasContent()) {
                continue;
            }
            CareerInfo careerInfo = new CareerInfo();
            careerInfo.setId(SequenceTool.nextLongId2());// id
            careerInfo.setReportCode(getReportCode());// 征信报告单号
            careerInfo.setStatus(XmlUtil.getNodeVal((Element) object, "PB040D01"));// 就业状况
            careerInfo.setWorkUnit(XmlUtil.getNodeVal((Element) object, "PB040Q01"));// 工作单位
            careerInfo.setUnitNature(XmlUtil.getNodeVal((Element) object, "PB040D02"));// 单位性质
            careerInfo.setIndustry(XmlUtil.getNodeVal((Element) object, "PB040D03"));// 行业
            careerInfo.setUnitAddress(XmlUtil.getNodeVal((Element) object, "PB040Q02"));// 单位地址
            careerInfo.setUnitTelphone(XmlUtil.getNodeVal((Element) object, "PB040Q03"));// 单位电话
            careerInfo.setCareer(XmlUtil.getNodeVal((Element) object, "PB040D04"));// 职业
            careerInfo.setJob(XmlUtil.getNodeVal((Element) object, "PB040D05"));// 职务
            careerInfo.setTitle(XmlUtil.getNodeVal((Element) object, "PB040D06"));// 职称
            careerInfo.setEntryYear(XmlUtil.getNodeVal((Element) object, "PB040R01"));// 进入单位年份 YYYY
            careerInfo.setUpdateDate(XmlUtil.getNodeVal((Element) object, "PB040R02"));// 信息更新日期 YYYYMMDD
            careerInfos.add(careerInfo);
        }
        return careerInfos;
    }

    /**
     * 居住信息（PRM/PB03)
     * @return
     */
    private List<LivingInfo> getLivingInfos() {
        // Reads one residence record per non-empty PRM/PB03, keeping the report's order.
        List<LivingInfo> livingInfos = new ArrayList<>();
        List<?> pb03 = rootElement.selectNodes("PRM/PB03");
        for (Object object : pb03) {
            if(!((Element) object).hasContent()) {
                continue;
            }
            LivingInfo livingInfo = new LivingInfo();
            livingInfo.setId(SequenceTool.nextLongId2());// id
            livingInfo.setReportCode(getReportCode());// 征信报告单号
            livingInfo.setStatus(XmlUtil.getNodeVal((Element) object, "PB030D01"));// 状态
            livingInfo.setAddress(XmlUtil.getNodeVal((Element) object, "PB030Q01"));// 居住地址
            livingInfo.setTelphone(XmlUtil.getNodeVal((Element) object, "PB030Q02"));// 住宅电话
            livingInfo.setUpdateDate(XmlUtil.getNodeVal((Element) object, "PB030R01"));// 信息更新日期
            livingInfos.add(livingInfo);
        }
        return livingInfos;
    }

    /**
     * 婚姻信息（PMM/PB02）
     * @return
     */
    private MarriageInfo getMarriageInfo() {
        // Reads marriage details from PMM/PB02. An id is drawn before the presence check, but null
        // is returned when PB02 is missing or empty, so the id stays only when the section exists.
        MarriageInfo marriageInfo = new MarriageInfo();
        marriageInfo.setId(SequenceTool.nextLongId2());
        Node pb02 = rootElement.selectSingleNode("PMM/PB02");
        if (pb02 != null && pb02.hasContent()) {
            marriageInfo.setReportCode(getReportCode());// 征信报告单号
            marriageInfo.setMaritalStatus(XmlUtil.getNodeVal(pb02, "PB020D01"));// 婚姻状况标识
            marriageInfo.setSpouseName(XmlUtil.getNodeVal(pb02, "PB020Q01"));// 配偶姓名
            marriageInfo.setSpouseIdType(XmlUtil.getNodeVal(pb02, "PB020D02"));// 配偶证件类型
            marriageInfo.setSpouseIdNo(XmlUtil.getNodeVal(pb02, "PB020I01"));// 配偶证件号码
            marriageInfo.setSpouseWorkUnit(XmlUtil.getNodeVal(pb02, "PB020Q02"));// 配偶工作单位
            marriageInfo.setSpousePhone(XmlUtil.getNodeVal(pb02, "PB020Q03"));// 配偶联系电话
            return marriageInfo;
        }
        return null;
    }

    /**
     * 联系电话（PIM/PB01/PB01B）
     * @return
     */
    private List<PhoneInfo> getPhoneInfos() {
        // Phone entries sit two levels below PIM/PB01, as PB01B/PB01BH elements. Each one that has
        // child nodes yields a number and its update date.
        List<PhoneInfo> phoneInfos = new ArrayList<>();
        List<?> pb01B = rootElement.selectNodes("PIM/PB01/PB01B/PB01BH");
        for (Object object : pb01B) {
            if(!((Element) object).hasContent()) {
                continue;
            }
            PhoneInfo phoneInfo = new PhoneInfo();
            phoneInfo.setId(SequenceTool.nextLongId2());// id
            phoneInfo.setReportCode(getReportCode());// 征信报告单号
            phoneInfo.setPhoneNum(XmlUtil.getNodeVal((Element) object, "PB01BQ01"));// 电话号码
            phoneInfo.setUpdateDate(XmlUtil.getNodeVal((Element) object, "PB01BR01"));// 信息更新日期
            phoneInfos.add(phoneInfo);
        }
        return phoneInfos;
    }

    /**
     * Reads the subject's basic profile from PIM/PB01/PB01A. The id and the report code are set
     * before the check, but the object is returned only when PB01A has child nodes; otherwise the
     * result is null.
     */
    private PersonalInfo getPersonalInfo() {
        PersonalInfo personalInfo = new PersonalInfo();
        personalInfo.setId(SequenceTool.nextLongId2());// id
        personalInfo.setReportCode(getReportCode());// 征信报告单号
        Node pb01A = rootElement.selectSingleNode("PIM/PB01/PB01A");
        if (pb01A != null && pb01A.hasContent()) {
            personalInfo.setSex(XmlUtil.getNodeVal(pb01A, "PB01AD01"));// 性别标识
            personalInfo.setBirthday(XmlUtil.getNodeVal(pb01A, "PB01AR01"));// 出生日期
            personalInfo.setEducation(XmlUtil.getNodeVal(pb01A, "PB01AD02"));// 学历
            personalInfo.setAcademicDegree(XmlUtil.getNodeVal(pb01A, "PB01AD03"));// 学位
            personalInfo.setEmployment(XmlUtil.getNodeVal(pb01A, "PB01AD04"));// 就业状态
            personalInfo.setEmail(XmlUtil.getNodeVal(pb01A, "PB01AQ01"));// 电子邮箱
            personalInfo.setPostalAddress(XmlUtil.getNodeVal(pb01A, "PB01AQ02"));// 通讯地址
            personalInfo.setNationality(XmlUtil.getNodeVal(pb01A, "PB01AD05"));// 国籍
            personalInfo.setResidenceAddress(XmlUtil.getNodeVal(pb01A, "PB01AQ03"));// 户籍所在行政区
            return personalInfo;
        }
        return null;
    }

    /**
     * 其它证件号码（PRH/PA01/PA01C）
     * @return
     */
    private List<ReportHeadOtherId> getReportHeadOtherIds() {
        // Reads one record per non-empty PRH/PA01/PA01C/PA01CH. The declared total, PA01CS01, is
        // stored separately by getCreditReportHead and is not compared with the size of this list.
        List<ReportHeadOtherId> reportHeadOtherIds = new ArrayList<>();
        List<?> pa01C = rootElement.selectNodes("PRH/PA01/PA01C/PA01CH");
        for (Object object : pa01C) {
            if(!((Element) object).hasContent()) {
                continue;
            }
            ReportHeadOtherId reportHeadOtherId = new ReportHeadOtherId();
            reportHeadOtherId.setId(SequenceTool.nextLongId2());// id
            reportHeadOtherId.setReportCode(getReportCode());// 征信报告单号
            reportHeadOtherId.setIdNo(XmlUtil.getNodeVal((Element) object, "PA01CI01"));// 证件号
            reportHeadOtherId.setIdType(XmlUtil.getNodeVal((Element) object, "PA01CD01"));// 证件类型
            reportHeadOtherIds.add(reportHeadOtherId);
        }
        return reportHeadOtherIds;
    }

    /**
     * 报告头（PRH/PA01）
     * @return
     */
    private CreditReportHead getCreditReportHead() {
        // Reads the report head from PRH/PA01 and returns null when PA01 is missing or has no
        // child nodes. The lookups below use two-level paths such as PA01A/PA01AR01 because the
        // fields sit in sub-blocks of PA01.
        CreditReportHead creditReportHead = new CreditReportHead();
        Long id = SequenceTool.nextLongId2();
        creditReportHead.setId(id);

        Node pa01 = rootElement.selectSingleNode("PRH/PA01");
        if (pa01 != null && pa01.hasContent()) {
            creditReportHead.setReportCode(getReportCode());// 征信报告单号
            // Only the report time is turned into a Date, using the pattern yyyy-MM-dd'T'HH:mm:ss:
            // a four-digit year, dashes, a literal T, then 24-hour time to the second. Every other
            // date field in this class stays a string.
            creditReportHead.setReportTime(XmlUtil.getDateVal(pa01, "PA01A/PA01AR01", "yyyy-MM-dd'T'HH:mm:ss"));// 报告时间
            creditReportHead.setQueriedName(XmlUtil.getNodeVal(pa01, "PA01B/PA01BQ01"));// 被查询者姓名
            creditReportHead.setQueriedIdType(XmlUtil.getNodeVal(pa01, "PA01B/PA01BD01"));// 被查询者证件类型
            creditReportHead.setQueriedIdNo(XmlUtil.getNodeVal(pa01, "PA01B/PA01BI01"));// 被查询者证件号码
            creditReportHead.setQueryOrgcode(XmlUtil.getNodeVal(pa01, "PA01B/PA01BI02"));// 查询者代码
            creditReportHead.setQueryReason(XmlUtil.getNodeVal(pa01, "PA01B/PA01BD02"));// 查询原因
            creditReportHead.setOtherIdsNum(XmlUtil.getIntVal(pa01, "PA01C/PA01CS01"));// 其它证件数目
            // The anti-fraud flag is typed Integer, while its contact phone and dates stay
            // strings.
            creditReportHead.setAntiFraudFlag(XmlUtil.getIntVal(pa01, "PA01D/PA01DQ01"));// 反欺诈警示标识
            creditReportHead.setAntiFraudPhone(XmlUtil.getNodeVal(pa01, "PA01D/PA01DQ02"));// 反欺诈警示联系人电话
            creditReportHead.setAntiFraudEffectiveDate(XmlUtil.getNodeVal(pa01, "PA01D/PA01DR01"));// 反欺诈警示生效日期
            creditReportHead.setAntiFraudExpiryDate(XmlUtil.getNodeVal(pa01, "PA01D/PA01DR02"));// 反欺诈警示失效日期
            creditReportHead.setReportObjectionNum(XmlUtil.getIntVal(pa01, "PA01E/PA01ES01"));// 异议标记总数
            // The creation time is the moment of conversion, read from the local clock, not from
            // the XML.
            creditReportHead.setCreateTime(new Date());// 创建时间
            return creditReportHead;
        }
        return null;
    }

    /**
     * 解析征信报告xml，xml无效时抛出HsjryException
     * @param xml
     */
    public StandardConvertor(String xml){
        // Parses once and keeps the root, so convert does no parsing of its own. A null root from
        // XmlUtil is turned into GalletoException. The report code is then read once from
        // PRH/PA01/PA01A/PA01AI01 and copied into every record built.
        rootElement = XmlUtil.createRootElement(xml);
        // Invalid input fails here in the constructor, so an instance built this way always holds
        // a non-null root before convert can run.
        if (rootElement == null) {
            // GalletoException is thrown directly from the constructor, so no partly built
            // instance reaches the caller.
            throw new GalletoException("征信报告xml无效");
        }
        //设置reportCode
        reportCode = XmlUtil.getNodeVal(rootElement, "PRH/PA01/PA01A/PA01AI01");
    }

    /**
     * 征信报告单号
     * @return
     */
    public String getReportCode(){
        // Returns the value cached at construction. The builders call this getter instead of
        // re-reading the XML. On an instance made with the no-argument constructor it returns
        // null, since only the String constructor assigns the field.
        return reportCode;
    }

    /**
     * Leaves rootElement and reportCode null. No other member assigns rootElement, so convert
     * needs an instance from the String constructor.
     */
    public StandardConvertor(){}
}
