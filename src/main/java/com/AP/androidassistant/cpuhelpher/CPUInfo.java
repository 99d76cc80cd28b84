/*
 * Turns cumulative CPU counters from a CPUReader into per-interval figures. The constructor takes
 * a first sample as the baseline. Each update takes a new sample, subtracts the baseline to get
 * deltas, converts the tick deltas to percentages and then stores the new sample as the next
 * baseline. getInfoList formats the latest results, so before the first update every value in it
 * is zero.
 */
package com.AP.androidassistant.cpuhelpher;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CPUInfo {

    public long user;
    public long nice;
    public long sys;
    public long idle;
    public long iowait;
    public long irq;
    public long softirq;
    public long interrupts;
    public long contextSwitch;
    public int processes;
    public int running;
    public int blocked;
    public long bootTime;

    public float userpct;
    public float nicepct;
    public float syspct;
    public float idlepct;
    public float iowaitpct;
    public float irqpct;
    public float softirqpct;

    // Previous values
    public long puser;
    public long pnice;
    public long psys;
    public long pidle;
    public long piowait;
    public long pirq;
    public long psoftirq;
    public long pinterrupts;
    public long pcontextSwitch;

    private CPUReader reader = new CPUReader();
    private DecimalFormat nf = new DecimalFormat("0.0");

    public CPUInfo() {
        reader.readCpuUsages();
        readToPrevious();
    }

    private void readToPrevious() {
        puser = reader.user;
        pnice = reader.nice;
        psys = reader.sys;
        pidle = reader.idle;
        piowait = reader.iowait;
        pirq = reader.irq;
        psoftirq = reader.softirq;
        pinterrupts = reader.interrupts;
        pcontextSwitch = reader.contextSwitch;
    }

    /**
     * Computes counts since the last sample; in update it must run before readToPrevious
     * overwrites the baseline, or every delta would be zero.
     */
    private void updateDelta() {
        user = reader.user - puser;
        nice = reader.nice - pnice;
        sys = reader.sys - psys;
        idle = reader.idle - pidle;
        iowait = reader.iowait - piowait;
        irq = reader.irq - pirq;
        softirq = reader.softirq - psoftirq;
        interrupts = reader.interrupts - pinterrupts;
        contextSwitch = reader.contextSwitch - pcontextSwitch;
    }

    /**
     * The base is only user+nice+sys+idle, so iowait, irq and softirq are scaled against it
     * without being part of it. Example: deltas of user 30, nice 0, sys 20 and idle 50 give a
     * total of 100, a pctbase of 1.0 and a userpct of 30.0. A zero total is replaced by 1 to avoid
     * dividing by zero, which leaves every percentage at 0.
     */
    private void updatePercentages() {
        double totalclockticks = user + nice + sys + idle;
        if (totalclockticks == 0)
            totalclockticks = 1;
        float pctbase = (float) (100.0 * (1.0 / totalclockticks));
        userpct = user * pctbase;
        nicepct = nice * pctbase;
        syspct = sys * pctbase;
        idlepct = idle * pctbase;
        iowaitpct = iowait * pctbase;
        irqpct = irq * pctbase;
        softirqpct = softirq * pctbase;
    }

    public float getIdlepct() {
        return idlepct;
    }

    public float getNicepct() {
        return nicepct;
    }

    public float getSyspct() {
        return syspct;
    }

    public float getUserpct() {
        return userpct;
    }

    public ArrayList<Info> getInfoList() {
        ArrayList<Info> infoList = new ArrayList<Info>();
        infoList.clear();

        // The pattern "0.0" keeps one decimal, so 33.333 shows as "33.3".
        Info info1 = new Info("User", nf.format(userpct));
        infoList.add(info1);

        Info info2 = new Info("Nice", nf.format(nicepct));
        infoList.add(info2);

        Info info3 = new Info("System", nf.format(syspct));
        infoList.add(info3);

        Info info4 = new Info("Idle", nf.format(idlepct));
        infoList.add(info4);

        Info info5 = new Info("Iowait", nf.format(iowaitpct));
        infoList.add(info5);

        Info info6 = new Info("IRQ", nf.format(irqpct));
        infoList.add(info6);

        Info info7 = new Info("SoftIRQ", nf.format(softirqpct));
        infoList.add(info7);

        // Context switches and interrupts are raw counts since the previous update, not
        // percentages.
        Info info8 = new Info("Context switches", String.valueOf(contextSwitch));
        infoList.add(info8);

        Info info9 = new Info("Interrupts", String.valueOf(interrupts));
        infoList.add(info9);

        return infoList;
    }

    /**
     * Order matters: read a sample, compute deltas, compute percentages, then save the sample as
     * the baseline.
     */
    public void update() {
        reader.readCpuUsages();
        updateDelta();
        updatePercentages();
        readToPrevious();
    }

}
