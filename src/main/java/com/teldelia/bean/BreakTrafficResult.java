/*
 * Holds one violation entry with all six fields kept as strings, as received. Nothing is parsed or
 * validated here, so callers convert values such as fen or money if they need numbers. The
 * implicit no-argument constructor and the setters let a JSON mapper populate it.
 */
package com.teldelia.bean;

/**
 * 聚合违章查询返回的一条违章记录
 */
public class BreakTrafficResult {
    private String date;
    private String area;
    private String act;
    private String fen;
    private String money;
    private String handled;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getHandled() {
        return handled;
    }

    public void setHandled(String handled) {
        this.handled = handled;
    }
}
