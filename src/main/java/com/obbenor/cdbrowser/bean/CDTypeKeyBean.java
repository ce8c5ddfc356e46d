/*
 * Carries a fixed set of named string settings, plus title, button and action text, as JavaBean
 * properties with one getter and one setter per field. Values go in through setters and come out
 * through getters unchanged: no setter trims, maps null or validates, so any normalizing must
 * happen in the code that fills the bean. No method reads a field other than its own, so calls may
 * come in any order. Serialization goes through private readObject and writeObject hooks that call
 * only the default mechanism.
 */
package com.obbenor.cdbrowser.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CDTypeKeyBean implements Serializable {

    /**
     * These fields and most below start as empty strings, so their getters return "" for values
     * that were never set.
     */
    private String altCreate   = "";
    private String altFile     = "";
    private String altKey      = "";
    private String altKeyFile  = "";
    /**
     * These five have no initializer, so their getters return null rather than "" until set; code
     * that calls equals or other methods on the result must expect null.
     */
    private String altKeyLength;
    private String altKeyOffset;
    private String altKeyNull;
    private String altKeyUnique;
    private String altKeyUpdate;
    private String audit       = "";
    private String auditCompress = "";
    private String block       = "";
    private String buffered    = "";
    private String buffSize    = "";
    private String compress    = "";
    private String dCompress   = "";
    private String extentSize  = "";
    private String fastLoad    = "";
    private String fastLoadCpu = "";
    private String fastLoadPrimary  = "";
    private String fastLoadSort     = "";
    private String fileCode         = "";
    private String fileType         = "";
    private String icompress        = "";
    private String keyLength        = "";
    private String keyOffset        = "";
    private String likeFile         = "";
    private String likeType         = "";
    private String maxExtents       = "";
    private String oddUnstr         = "";
    private String part             = "";
    private String partOnly         = "";
    private String refr             = "";
    private String recordLength     = "";
    private String serialWrites       = "";
    private String verifyWrites     = "";
    private String translate        = "";
    private String typekeyName      = "";
    /**
     * These page-text fields are plain strings like the rest and are serialized with them, since
     * no field here is transient.
     */
    private String title            = "";
    private String button           = "";
    private String action           = "";


    /**
     * Calls only defaultReadObject, so every non-transient field is restored by name just as
     * default serialization would do it. Field initializers do not run for a deserialized
     * Serializable object, so a field missing from the stream is left null rather than getting its
     * "" initializer.
     */
    private void readObject (ObjectInputStream ois) throws ClassNotFoundException,
    IOException {
    ois.defaultReadObject();
    }

    /**
     * Mirrors readObject by writing only the default field-by-field form; if custom data is ever
     * written here, readObject must read it back in the same order.
     */
    private void writeObject (ObjectOutputStream oos) throws IOException {
       oos.defaultWriteObject();
    }

    public String getAltCreate() {
        return altCreate;
    }

    public void setAltCreate(String altCreate) {
        this.altCreate = altCreate;
    }

    public String getAltFile() {
        return altFile;
    }

    public void setAltFile(String altFile) {
        this.altFile = altFile;
    }

    public String getAltKey() {
        return altKey;
    }

    public void setAltKey(String altKey) {
        this.altKey = altKey;
    }

    public String getAltKeyFile() {
        return altKeyFile;
    }

    public void setAltKeyFile(String altKeyFile) {
        this.altKeyFile = altKeyFile;
    }

    public String getAltKeyLength() {
        return altKeyLength;
    }

    public void setAltKeyLength(String altKeyLength) {
        this.altKeyLength = altKeyLength;
    }

    public String getAltKeyOffset() {
        return altKeyOffset;
    }

    public void setAltKeyOffset(String altKeyOffset) {
        this.altKeyOffset = altKeyOffset;
    }

    public String getAltKeyNull() {
        return altKeyNull;
    }

    public void setAltKeyNull(String altKeyNull) {
        this.altKeyNull = altKeyNull;
    }

    public String getAltKeyUnique() {
        return altKeyUnique;
    }

    public void setAltKeyUnique(String altKeyUnique) {
        this.altKeyUnique = altKeyUnique;
    }

    public String getAltKeyUpdate() {
        return altKeyUpdate;
    }

    public void setAltKeyUpdate(String altKeyUpdate) {
        this.altKeyUpdate = altKeyUpdate;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getAuditCompress() {
        return auditCompress;
    }

    public void setAuditCompress(String auditCompress) {
        this.auditCompress = auditCompress;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getBuffered() {
        return buffered;
    }

    public void setBuffered(String buffered) {
        this.buffered = buffered;
    }

    public String getBuffSize() {
        return buffSize;
    }

    public void setBuffSize(String buffSize) {
        this.buffSize = buffSize;
    }

    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    /**
     * JavaBeans introspection leaves a name unchanged when its first two letters are uppercase, so
     * this getter exposes a property named "DCompress", not "dCompress", to pages that look it up
     * by name.
     */
    public String getDCompress() {
        return dCompress;
    }

    /**
     * The parameter is named compress, but it sets dCompress; only setCompress changes the
     * compress field.
     */
    public void setDCompress(String compress) {
        this.dCompress = compress;
    }

    public String getExtentSize() {
        return extentSize;
    }

    public void setExtentSize(String extentSize) {
        this.extentSize = extentSize;
    }

    public String getFastLoad() {
        return fastLoad;
    }

    public void setFastLoad(String fastLoad) {
        this.fastLoad = fastLoad;
    }

    public String getFastLoadCpu() {
        return fastLoadCpu;
    }

    public void setFastLoadCpu(String fastLoadCpu) {
        this.fastLoadCpu = fastLoadCpu;
    }

    public String getFastLoadPrimary() {
        return fastLoadPrimary;
    }

    public void setFastLoadPrimary(String fastLoadPrimary) {
        this.fastLoadPrimary = fastLoadPrimary;
    }

    public String getFastLoadSort() {
        return fastLoadSort;
    }

    public void setFastLoadSort(String fastLoadSort) {
        this.fastLoadSort = fastLoadSort;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getIcompress() {
        return icompress;
    }

    public void setIcompress(String icompress) {
        this.icompress = icompress;
    }

    public String getKeyLength() {
        return keyLength;
    }

    public void setKeyLength(String keyLength) {
        this.keyLength = keyLength;
    }

    public String getKeyOffset() {
        return keyOffset;
    }

    public void setKeyOffset(String keyOffset) {
        this.keyOffset = keyOffset;
    }

    public String getLikeFile() {
        return likeFile;
    }

    public void setLikeFile(String likeFile) {
        this.likeFile = likeFile;
    }

    public String getLikeType() {
        return likeType;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }

    public String getMaxExtents() {
        return maxExtents;
    }

    public void setMaxExtents(String maxExtents) {
        this.maxExtents = maxExtents;
    }

    public String getOddUnstr() {
        return oddUnstr;
    }

    public void setOddUnstr(String oddUnstr) {
        this.oddUnstr = oddUnstr;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getPartOnly() {
        return partOnly;
    }

    public void setPartOnly(String partOnly) {
        this.partOnly = partOnly;
    }

    public String getRefr() {
        return refr;
    }

    public void setRefr(String refr) {
        this.refr = refr;
    }

    public String getRecordLength() {
        return recordLength;
    }

    public void setRecordLength(String recordLength) {
        this.recordLength = recordLength;
    }

    public String getSerialWrites() {
        return serialWrites;
    }

    public void setSerialWrites(String serialWrites) {
        this.serialWrites = serialWrites;
    }

    public String getVerifyWrites() {
        return verifyWrites;
    }

    public void setVerifyWrites(String verifyWrites) {
        this.verifyWrites = verifyWrites;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    /**
     * The property name is "typekeyName" with a lowercase k, so pages must use that exact
     * spelling.
     */
    public String getTypekeyName() {
        return typekeyName;
    }

    public void setTypekeyName(String typekeyName) {
        this.typekeyName = typekeyName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
