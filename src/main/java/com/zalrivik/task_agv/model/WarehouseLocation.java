/*
 * Holds one location as eight text fields and two float coordinates, each with a plain getter and
 * setter. The constructor sets all text fields to the empty string, while x and y keep their
 * default of 0.0f, so an untouched instance reports the origin. Unlike the two task record types,
 * it does not implement Serializable.
 */
package com.zalrivik.task_agv.model;

public final class WarehouseLocation {
    private String lot;
    /**
     * A float keeps about seven significant decimal digits, so a large or finely fractional
     * coordinate stored here may read back rounded.
     */
    private float x;
    private String batch;
    private float y;
    private String zone;
    private String area;
    private String bin;
    private String shelfNo;
    private String rowNo;
    private String colNo;

    public WarehouseLocation() {
        lot = "";
        batch = "";
        zone = "";
        area = "";
        bin = "";
        shelfNo = "";
        rowNo = "";
        colNo = "";
    }

    public final String getLot() {
        return this.lot;
    }

    /**
     * Any float is accepted, including negatives, NaN and infinities; no range is enforced.
     */
    public final void setX(float x) {
        this.x = x;
    }

    public final void setLot(String lot) {
        this.lot = lot;
    }

    public final String getBatch() {
        return this.batch;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setBatch(String batch) {
        this.batch = batch;
    }

    public final String getZone() {
        return this.zone;
    }

    public final void setZone(String zone) {
        this.zone = zone;
    }

    public final String getArea() {
        return this.area;
    }

    public final void setArea(String area) {
        this.area = area;
    }

    public final String getBin() {
        return this.bin;
    }

    public final void setBin(String bin) {
        this.bin = bin;
    }

    public final float getX() {
        return this.x;
    }

    public final void setShelfNo(String shelfNo) {
        this.shelfNo = shelfNo;
    }

    public final float getY() {
        return this.y;
    }

    public final void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public final String getShelfNo() {
        return this.shelfNo;
    }

    public final void setColNo(String colNo) {
        this.colNo = colNo;
    }

    public final String getRowNo() {
        return this.rowNo;
    }

    public final String getColNo() {
        return this.colNo;
    }
}
