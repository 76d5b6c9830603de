/*
 * One row of the receiving, acceptance and upkeep screens. Parsed items fill the goods, document
 * and transport fields; label rows for the detail screen use name and value with the isEdtext and
 * isSelect flags; a section entry holds its choices in list, each choice carrying its text in
 * name. Strings start empty, so a field the server did not send reads as "". Serializable, because
 * rows travel between screens in a Bundle.
 */
package com.zalrivik.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one row as a mutable bean. Each getter returns its field and each setter stores its
 * argument as given, with no checks, parsing or derived values. Nested rows are of this same type,
 * so serializing a row also writes out its whole tree of choices. No equals or hashCode is
 * defined, so rows compare by identity in lists and maps. A row changes only through its setters
 * or through edits to the list that getList returns.
 */
public class AccepEntity implements Serializable {
    /**
     * Each string here is changed only by its own setter. A null passed to that setter replaces
     * the "" default with null, and the getter then returns null too.
     */
    private String name = "";
    private String value = "";
    private String num = "";
    private String danjbh = "";
    private String jhsl = "";
    private String bz = "";
    private String bzq = "";
    private String cd = "";
    private String cj = "";
    private String dj_sn = "";
    private String djh = "";
    private String dw = "";
    private String dwmc = "";
    private String gg = "";
    private String goodsid = "";
    private String ht_num = "";
    private String ph = "";
    private String pm = "";
    private String sxrq = "";
    private String wc_num = "";
    private String ysdw = "";
    private String fhd = "";
    private String qy_time = "";
    private String zt_time = "";
    private String dhwd = "";
    private String ysNum = "";
    private String waig = "";
    private String zhilqk = "";
    private String yanshjl = "";
    private String qrJwh = "";
    private String dbz = "";
    private String yansshl = "";
    private String pzwh = "";
    private String price = "";
    private String areaNo = "";
    private String hw = "";
    private String hwbh = "";
    private String hwshl = "";
    private String id = "";
    private String bzNum = "";
    private String yshl = "";
    private String yhlp = "";
    private String scyhrp = "";
    private String xz = "";
    /**
     * isEdtext marks a label row whose value may be typed; isSelect one whose value is picked from
     * a list. deysh is true when the item needs a second acceptance person.
     */
    private boolean isEdtext;
    /**
     * Nothing links isEdtext to isSelect: both, either or neither may be true, and the class never
     * checks the combination.
     */
    private boolean isSelect;
    /**
     * deysh stays false until setDeysh is called, since neither constructor sets it.
     */
    private boolean deysh;
    /**
     * Starts as an empty ArrayList, so getList returns a non-null list until setList is given
     * null. A row can be serialized only if any list passed to setList is itself serializable, and
     * the same holds for each entry's own list.
     */
    private List<AccepEntity> list = new ArrayList<>();

    /**
     * Leaves every string "", every flag false and list empty. A parsed row is made here and then
     * filled one setter at a time.
     */
    public AccepEntity() {
    }

    /**
     * A label row: name is the label, value the text shown beside it.
     */
    public AccepEntity(String name, String value, boolean isEdtext, boolean isSelect) {
        // Stores the four arguments as given, with no copy or null check. Every other string keeps
        // its "" default, deysh stays false and list stays empty.
        this.name = name;
        this.value = value;
        this.isEdtext = isEdtext;
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDanjbh() {
        return danjbh;
    }

    public void setDanjbh(String danjbh) {
        this.danjbh = danjbh;
    }

    public String getJhsl() {
        return jhsl;
    }

    public void setJhsl(String jhsl) {
        this.jhsl = jhsl;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getBzq() {
        return bzq;
    }

    public void setBzq(String bzq) {
        this.bzq = bzq;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getCj() {
        return cj;
    }

    public void setCj(String cj) {
        this.cj = cj;
    }

    public String getDj_sn() {
        return dj_sn;
    }

    public void setDj_sn(String dj_sn) {
        this.dj_sn = dj_sn;
    }

    public String getDjh() {
        return djh;
    }

    public void setDjh(String djh) {
        this.djh = djh;
    }

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getHt_num() {
        return ht_num;
    }

    public void setHt_num(String ht_num) {
        this.ht_num = ht_num;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getPm() {
        return pm;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public String getSxrq() {
        return sxrq;
    }

    public void setSxrq(String sxrq) {
        this.sxrq = sxrq;
    }

    public String getWc_num() {
        return wc_num;
    }

    public void setWc_num(String wc_num) {
        this.wc_num = wc_num;
    }

    public String getYsdw() {
        return ysdw;
    }

    public void setYsdw(String ysdw) {
        this.ysdw = ysdw;
    }

    public String getFhd() {
        return fhd;
    }

    public void setFhd(String fhd) {
        this.fhd = fhd;
    }

    public String getQy_time() {
        return qy_time;
    }

    public void setQy_time(String qy_time) {
        this.qy_time = qy_time;
    }

    public String getZt_time() {
        return zt_time;
    }

    public void setZt_time(String zt_time) {
        this.zt_time = zt_time;
    }

    public String getDhwd() {
        return dhwd;
    }

    public void setDhwd(String dhwd) {
        this.dhwd = dhwd;
    }

    public String getYsNum() {
        return ysNum;
    }

    public void setYsNum(String ysNum) {
        this.ysNum = ysNum;
    }

    public String getWaig() {
        return waig;
    }

    public void setWaig(String waig) {
        this.waig = waig;
    }

    public String getZhilqk() {
        return zhilqk;
    }

    public void setZhilqk(String zhilqk) {
        this.zhilqk = zhilqk;
    }

    public String getYanshjl() {
        return yanshjl;
    }

    public void setYanshjl(String yanshjl) {
        this.yanshjl = yanshjl;
    }

    public String getQrJwh() {
        return qrJwh;
    }

    public void setQrJwh(String qrJwh) {
        this.qrJwh = qrJwh;
    }

    public String getDbz() {
        return dbz;
    }

    public void setDbz(String dbz) {
        this.dbz = dbz;
    }

    public String getYansshl() {
        return yansshl;
    }

    public void setYansshl(String yansshl) {
        this.yansshl = yansshl;
    }

    public String getPzwh() {
        return pzwh;
    }

    public void setPzwh(String pzwh) {
        this.pzwh = pzwh;
    }

    public String getPrice() {
        return price;
    }

    /**
     * price, like every field here, is text stored exactly as set. No number parsing happens in
     * this class, so "" and "12.5" are kept alike, and any conversion is left to the code that
     * reads the value.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getHw() {
        return hw;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }

    public String getHwbh() {
        return hwbh;
    }

    public void setHwbh(String hwbh) {
        this.hwbh = hwbh;
    }

    public String getHwshl() {
        return hwshl;
    }

    public void setHwshl(String hwshl) {
        this.hwshl = hwshl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBzNum() {
        return bzNum;
    }

    public void setBzNum(String bzNum) {
        this.bzNum = bzNum;
    }

    public String getYshl() {
        return yshl;
    }

    public void setYshl(String yshl) {
        this.yshl = yshl;
    }

    public String getYhlp() {
        return yhlp;
    }

    public void setYhlp(String yhlp) {
        this.yhlp = yhlp;
    }

    public String getScyhrp() {
        return scyhrp;
    }

    public void setScyhrp(String scyhrp) {
        this.scyhrp = scyhrp;
    }

    public String getXz() {
        return xz;
    }

    public void setXz(String xz) {
        this.xz = xz;
    }

    /**
     * The field keeps its "is" prefix while the accessors drop it, so isEdtext() and setEdtext
     * read and write the field isEdtext. isSelect follows the same pattern.
     */
    public boolean isEdtext() {
        return isEdtext;
    }

    public void setEdtext(boolean edtext) {
        isEdtext = edtext;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isDeysh() {
        return deysh;
    }

    public void setDeysh(boolean deysh) {
        this.deysh = deysh;
    }

    /**
     * Returns the row's own list rather than a copy, so adding or removing choices through the
     * result changes this row.
     */
    public List<AccepEntity> getList() {
        return list;
    }

    /**
     * Keeps the given reference, so the caller and this row share one list from then on. A later
     * change made on either side shows on both.
     */
    public void setList(List<AccepEntity> list) {
        this.list = list;
    }
}
