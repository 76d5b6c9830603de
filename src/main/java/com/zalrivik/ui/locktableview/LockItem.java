/*
 * Holds one table entry: name is the text a cell shows, lockEntity lists the child entries that
 * make up an item's cells, and isError and isSelect mark the entry for highlighting. The two
 * static colour IDs are shared by every instance, so changing them restyles everything that reads
 * them. The other string and float fields are plain storage, and the many constructors fill
 * different subsets of them. A field that is not passed keeps its default of an empty string,
 * false or 0, while lockEntity stays null unless it is given.
 */
package com.zalrivik.ui.locktableview;

import com.zalrivik.ui.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an item writes the whole lockEntity tree, since each child is itself a LockItem; the
 * static colours are not part of the serialized state.
 */
public class LockItem implements Serializable {
    public LockItem() {

    }

    /**
     * Leaf form for a single cell: only name is set, and lockEntity stays null.
     */
    public LockItem(String name) {
        this.name = name;
    }

    public LockItem(String name, String key) {
        this.name = name;
        this.key = key;
    }

    /**
     * Parent form: a label plus the child entries that are rendered as its cells.
     */
    public LockItem(String name, ArrayList<LockItem> lockEntity) {
        this.name = name;
        this.lockEntity = lockEntity;
    }

    public LockItem(ArrayList<LockItem> lockEntity) {
        this.lockEntity = lockEntity;
    }

    public LockItem(String name, boolean isSelect){
        this.name = name;
        this.isSelect = isSelect;
    }

    /**
     * String fields start empty rather than null, so the getters return null only if a constructor
     * or setter was handed null.
     */
    private String name = "";
    private String key = "";
    private String id = "";
    private String zmnum = "";
    private String djsn = "";
    private String djbh = "";
    private String msg = "";
    private String SPACE = "";
    private String HW_ID = "";
    private String HW = "";
    private String PI_CI = "";
    private String TM = "";
    private String DBZ = "";
    private String GOODS_ID = "";
    private String DW = "";
    private String isDingHe = "";
    private String isLh = "";
    /**
     * The adapter reads these flags: isError selects mErrorColor as the background, isSelect
     * selects mOverColor, and either one switches the text to the highlight colour.
     */
    private boolean isSelect = false;
    private boolean isError = false;
    private boolean isSmJgm = false;
    private boolean isJgmNum = false;
    private float fhshl = 0;
    private float num = 0;
    private float dbzNum = 0;
    private float zbzNum = 0;
    private float xbzNum = 0;
    private float sbzNum = 0;
    /**
     * The only field without a default; it is null until a constructor or setter supplies it, and
     * the adapter needs it non-null for every bound item.
     */
    private ArrayList<LockItem> lockEntity;
    /**
     * Color resource IDs that the adapter passes to ContextCompat.getColor. They are public and
     * static, so a change through the setters or by direct assignment affects every item at its
     * next bind.
     */
    public static int mErrorColor = R.color.red_FA5353;
    public static int mOverColor = R.color.event_center;
    public static int getmErrorColor() {
        return mErrorColor;
    }

    public static int getmOverColor() {
        return mOverColor;
    }

    public static void setmErrorColor(int mErrorColor) {
        LockItem.mErrorColor = mErrorColor;
    }

    public static void setmOverColor(int mOverColor) {
        LockItem.mOverColor = mOverColor;
    }

    public String getDBZ() {
        return DBZ;
    }

    public float getDbzNum() {
        return dbzNum;
    }

    public float getZbzNum() {
        return zbzNum;
    }

    public void setDBZ(String DBZ) {
        this.DBZ = DBZ;
    }

    public void setDbzNum(float dbzNum) {
        this.dbzNum = dbzNum;
    }

    public void setZbzNum(float zbzNum) {
        this.zbzNum = zbzNum;
    }

    /**
     * Fills the location and goods fields plus lockEntity; name, key, id and the flags keep their
     * defaults.
     */
    public LockItem(String msg, String SPACE, String HW_ID, String HW, String PI_CI, String TM, String DBZ, String GOODS_ID, String DW, ArrayList<LockItem> lockEntity, String isDingHe) {
        this.msg = msg;
        this.SPACE = SPACE;
        this.HW_ID = HW_ID;
        this.HW = HW;
        this.PI_CI = PI_CI;
        this.TM = TM;
        this.DBZ = DBZ;
        this.GOODS_ID = GOODS_ID;
        this.DW = DW;
        this.lockEntity = lockEntity;
        this.isDingHe = isDingHe;
    }

    /**
     * Parameter order is isError, then isSelect. The two-argument LockItem(boolean, ArrayList)
     * takes only isSelect, so mixing up the forms can mark an entry as an error instead of as
     * selected.
     */
    public LockItem(boolean isError,boolean isSelect,ArrayList<LockItem> lockEntity){
        this.isSelect = isSelect;
        this.isError = isError;
        this.lockEntity = lockEntity;
    }

    public LockItem(boolean isError,boolean isSelect,String id,ArrayList<LockItem> lockEntity){
        this.isError = isError;
        this.isSelect = isSelect;
        this.lockEntity = lockEntity;
        this.id = id;
    }

    public LockItem(boolean isError,boolean isSelect,String zmnum,String id,ArrayList<LockItem> lockEntity){
        this.isError = isError;
        this.isSelect = isSelect;
        this.lockEntity = lockEntity;
        this.id = id;
        this.zmnum = zmnum;
    }

    /**
     * These forms take isSelect first and add djsn, and the second one also takes isLh; the error
     * flag stays false.
     */
    public LockItem(boolean isSelect,ArrayList<LockItem> lockEntity,String djsn){
        this.isSelect = isSelect;
        this.lockEntity = lockEntity;
        this.djsn = djsn;
    }

    public LockItem(boolean isSelect,ArrayList<LockItem> lockEntity,String djsn,String isLh){
        this.djsn = djsn;
        this.isSelect = isSelect;
        this.isLh = isLh;
        this.lockEntity = lockEntity;
    }

    /**
     * Differs from the next constructor only by sbzNum; the seven-argument form leaves sbzNum at
     * 0.
     */
    public LockItem(String djsn, float num, float dbzNum, float zbzNum, float xbzNum, float sbzNum, boolean isSelect,
                    ArrayList<LockItem> lockEntity) {
        this.djsn = djsn;
        this.num = num;
        this.dbzNum = dbzNum;
        this.zbzNum = zbzNum;
        this.xbzNum = xbzNum;
        this.sbzNum = sbzNum;
        this.isSelect = isSelect;
        this.lockEntity = lockEntity;
    }

    public LockItem(String djsn, float num, float dbzNum, float zbzNum, float xbzNum, boolean isSelect,
                    ArrayList<LockItem> lockEntity) {
        this.djsn = djsn;
        this.num = num;
        this.dbzNum = dbzNum;
        this.zbzNum = zbzNum;
        this.xbzNum = xbzNum;
        this.isSelect = isSelect;
        this.lockEntity = lockEntity;
    }

    public LockItem(String SPACE, String HW_ID, String HW, String PI_CI, String TM, String GOODS_ID, String DW, ArrayList<LockItem> lockEntity) {

        this.SPACE = SPACE;
        this.HW_ID = HW_ID;
        this.HW = HW;
        this.PI_CI = PI_CI;
        this.TM = TM;
        this.GOODS_ID = GOODS_ID;
        this.DW = DW;
        this.lockEntity = lockEntity;
    }

    public LockItem(boolean isSelect, ArrayList<LockItem> lockEntity) {

        this.isSelect = isSelect;
        this.lockEntity = lockEntity;
    }

    public float getFhshl() {
        return fhshl;
    }

    public String getDW() {
        return DW;
    }

    public String getGOODS_ID() {
        return GOODS_ID;
    }

    public String getHW() {
        return HW;
    }

    public String getHW_ID() {
        return HW_ID;
    }

    public String getId() {
        return id;
    }

    public String getIsDingHe() {
        return isDingHe;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the stored list itself, so edits made through it change what the adapter renders on
     * the next bind.
     */
    public ArrayList<LockItem> getLockEntity() {
        return lockEntity;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Text for this entry's TextView when it is a child cell; empty by default.
     */
    public String getName() {
        return name;
    }

    public float getNum() {
        return num;
    }

    public String getPI_CI() {
        return PI_CI;
    }

    public String getSPACE() {
        return SPACE;
    }

    public float getSbzNum() {
        return sbzNum;
    }

    public String getTM() {
        return TM;
    }

    public float getXbzNum() {
        return xbzNum;
    }

    public String getDjsn() {
        return djsn;
    }

    public String getDjbh() {
        return djbh;
    }

    public String getZmnum() {
        return zmnum;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isJgmNum() {
        return isJgmNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isSmJgm() {
        return isSmJgm;
    }

    public void setDjsn(String djsn) {
        this.djsn = djsn;
    }

    public void setDjbh(String djbh) {
        this.djbh = djbh;
    }

    public void setDW(String DW) {
        this.DW = DW;
    }

    /**
     * Flags are plain setters; the adapter shows a change only after the item is rebound.
     */
    public void setError(boolean error) {
        isError = error;
    }

    public void setFhshl(float fhshl) {
        this.fhshl = fhshl;
    }

    public void setGOODS_ID(String GOODS_ID) {
        this.GOODS_ID = GOODS_ID;
    }

    public void setHW(String HW) {
        this.HW = HW;
    }

    public void setHW_ID(String HW_ID) {
        this.HW_ID = HW_ID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDingHe(String isDingHe) {
        this.isDingHe = isDingHe;
    }

    public void setJgmNum(boolean checkNum) {
        this.isJgmNum = checkNum;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Does the same assignment as setLockEntity; both replace the list reference without copying
     * it.
     */
    public void setLockBeans(ArrayList<LockItem> lockEntity) {
        this.lockEntity = lockEntity;
    }

    public void setLockEntity(ArrayList<LockItem> lockEntity) {
        this.lockEntity = lockEntity;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public void setPI_CI(String PI_CI) {
        this.PI_CI = PI_CI;
    }

    public void setSPACE(String SPACE) {
        this.SPACE = SPACE;
    }

    public void setSbzNum(float sbzNum) {
        this.sbzNum = sbzNum;
    }

    /**
     * Selection state; when isError is also true, the error colour still wins for the background.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSmJgm(boolean smJgm) {
        this.isSmJgm = smJgm;
    }

    public void setTM(String TM) {
        this.TM = TM;
    }

    public void setXbzNum(float xbzNum) {
        this.xbzNum = xbzNum;
    }

    public void setZmnum(String zmnum) {
        this.zmnum = zmnum;
    }

    public String getIsLh() {
        return isLh;
    }

    public void setIsLh(String isLh) {
        this.isLh = isLh;
    }
}
