/*
 * Persistent record of one third-party response, mapped by JPA-style annotations onto the
 * features_three_resp_info table, with plain accessors and a nested builder. The builder sets
 * fields on a single instance through the public setters and hands that same object back from
 * build. Callers can therefore create a new record, or change an existing one, fluently before
 * passing it to the DAO for insert.
 */
package com.galleto.risk.features.gateway.dal.dao.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.ibatis.type.JdbcType;

import tk.mybatis.mapper.annotation.ColumnType;

@Table(name = "features_three_resp_info")
public class FeaturesThreeRespInfoDO implements Serializable {
    /**
     * Primary key mapped to column ID; the generic mapper's key-based operations use this field.
     */
    @Id
    @Column(name = "ID")
    private Long id;

    /**
     * 交易流水号
     */
    @Column(name = "GLOBAL_SERIAL_NO")
    private String globalSerialNo;

    /**
     * 机构代码
     */
    @Column(name = "COM_PATH_CODE")
    private String comPathCode;

    /**
     * 信用代码
     */
    @Column(name = "CREDIT_CODE")
    private String creditCode;

    /**
     * 流水号
     */
    @Column(name = "SERIAL_NO")
    private String serialNo;

    /**
     * 创建时间
     */
    @Column(name = "CREATE_TIME")
    private Date createTime;

    /**
     * 响应内容
     */
    @Column(name = "RESP_BODY")
    @ColumnType(jdbcType = JdbcType.LONGVARCHAR)
    private String respBody;

    /**
     * Fixed serialization version; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGlobalSerialNo() {
        return globalSerialNo;
    }

    public void setGlobalSerialNo(String globalSerialNo) {
        this.globalSerialNo = globalSerialNo;
    }

    public String getComPathCode() {
        return comPathCode;
    }

    public void setComPathCode(String comPathCode) {
        this.comPathCode = comPathCode;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getRespBody() {
        return respBody;
    }

    public void setRespBody(String respBody) {
        this.respBody = respBody;
    }

    /**
     * Starts a builder around a fresh, empty record.
     */
    public static FeaturesThreeRespInfoDOBuilder builder() {
        return new FeaturesThreeRespInfoDOBuilder();
    }

    /**
     * Wraps the given record without copying it, so builder calls change that existing object
     * directly.
     */
    public static FeaturesThreeRespInfoDOBuilder builder(FeaturesThreeRespInfoDO instance) {
        return new FeaturesThreeRespInfoDOBuilder(instance);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output looks like FeaturesThreeRespInfoDO [Hash = 12345, id=7, ...]; getClass gives the
        // runtime class name, so a subclass would print its own name.
        sb.append(this.getClass().getSimpleName());
        sb.append(" [");
        // hashCode is not overridden here, so this is Object's identity hash, and it differs
        // between two records whose fields are equal.
        sb.append("Hash = ").append(this.hashCode());
        sb.append(", id=").append(id);
        sb.append(", globalSerialNo=").append(globalSerialNo);
        sb.append(", comPathCode=").append(comPathCode);
        sb.append(", creditCode=").append(creditCode);
        sb.append(", serialNo=").append(serialNo);
        sb.append(", createTime=").append(createTime);
        // The whole response body is appended, so the string can be as long as the stored
        // LONGVARCHAR content.
        sb.append(", respBody=").append(respBody);
        // The static version constant is printed as well, and it is always 1.
        sb.append(", serialVersionUID=").append(serialVersionUID);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Fluent builder that holds one record instance; each setter method returns the builder, so
     * calls chain.
     */
    public static class FeaturesThreeRespInfoDOBuilder {
        private FeaturesThreeRespInfoDO instance;

        /**
         * Private constructors make the static builder methods the only way to obtain a builder.
         */
        private FeaturesThreeRespInfoDOBuilder() {
            instance = new FeaturesThreeRespInfoDO();
        }

        private FeaturesThreeRespInfoDOBuilder(FeaturesThreeRespInfoDO instance) {
            this.instance = instance;
        }

        public FeaturesThreeRespInfoDOBuilder id(Long id) {
            this.instance.setId(id);
            return this;
        }

        public FeaturesThreeRespInfoDOBuilder globalSerialNo(String globalSerialNo) {
            this.instance.setGlobalSerialNo(globalSerialNo);
            return this;
        }

        public FeaturesThreeRespInfoDOBuilder comPathCode(String comPathCode) {
            this.instance.setComPathCode(comPathCode);
            return this;
        }

        public FeaturesThreeRespInfoDOBuilder creditCode(String creditCode) {
            this.instance.setCreditCode(creditCode);
            return this;
        }

        public FeaturesThreeRespInfoDOBuilder serialNo(String serialNo) {
            this.instance.setSerialNo(serialNo);
            return this;
        }

        public FeaturesThreeRespInfoDOBuilder createTime(Date createTime) {
            this.instance.setCreateTime(createTime);
            return this;
        }

        public FeaturesThreeRespInfoDOBuilder respBody(String respBody) {
            this.instance.setRespBody(respBody);
            return this;
        }

        /**
         * Returns the same instance every time, not a copy, so calling build twice yields one
         * object, and later builder calls still change a record that was already built.
         */
        public FeaturesThreeRespInfoDO build() {
            return this.instance;
        }
    }
}
