/*
 * Holds what analysisCoordinate produces: every scaled tooth box, plus the numbered quadrant 1 and
 * 2 lists when a front tooth split them.
 */
package com.obsato.beykeCP.yolo.combine;

import java.util.List;

public class AlgorithmContext {

    /**
     * 所有牙齿信息
     */
    public List<ToothInfo> allTeeth;

    /**
     * 第一象限牙齿信息集合
     */
    public List<ToothInfo> quadrant1;

    /**
     * 第二象限牙齿信息集合
     */
    public List<ToothInfo> quadrant2;

    /**
     * 位置比
     */
    public int positionRate;


    public List<ToothInfo> getAllTeeth() {
        return allTeeth;
    }

    public void setAllTeeth(List<ToothInfo> allTeeth) {
        this.allTeeth = allTeeth;
    }

    /**
     * Null unless distinctionQuadrant found a front tooth and an upper tooth, so
     * analysisCoordinate checks it before use.
     */
    public List<ToothInfo> getQuadrant1() {
        return quadrant1;
    }

    public void setQuadrant1(List<ToothInfo> quadrant1) {
        this.quadrant1 = quadrant1;
    }

    public List<ToothInfo> getQuadrant2() {
        return quadrant2;
    }

    public void setQuadrant2(List<ToothInfo> quadrant2) {
        this.quadrant2 = quadrant2;
    }

    public int getPositionRate() {
        return positionRate;
    }

    public void setPositionRate(int positionRate) {
        this.positionRate = positionRate;
    }
}
