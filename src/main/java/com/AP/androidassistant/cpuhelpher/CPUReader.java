/*
 * Reads /proc/stat and keeps its latest cumulative counters in public fields. readCpuUsages loads
 * the whole file into one '#'-joined string, process splits it back into lines and update parses
 * each line by its index. Each field is set only when the line at its fixed index starts with the
 * expected keyword; otherwise the field keeps its previous value, which starts at zero. IO errors
 * are printed and leave all fields unchanged.
 */
package com.AP.androidassistant.cpuhelpher;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public class CPUReader {

    /**
     * Reused buffer, cleared at the start of each read so old lines do not carry over.
     */
    private StringBuilder sb = new StringBuilder();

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

    public CPUReader() {
        sb.setLength(0);
    }

    public void readCpuUsages() {
        sb.setLength(0);
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();

            // Lines are joined with '#' and split again in process()
            while (load != null) {
                sb.append(load + "#");
                load = reader.readLine();
            }
            reader.close();
            process(sb.toString());

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    private void process(String content) {

        String[] lines = content.split("#");

        // Each line's index is what selects its parser, with the first line at index 0. The per-core
        // lines (cpu0, cpu1, ...) are counted as two whatever their number, so intr is always index 3.
        int cores = 0;
        for (int i = 0; i < lines.length; i++) {
            Log.d("SSS", lines[i] + " => " + i);
            if (i > 0 && lines[i].startsWith("cpu")) {
                cores++;
            }
            update(lines[i], i == 0 ? 0 : i - cores + 2);
        }
    }

    /**
     * Parses index 0 as the cpu totals and indexes 3 to 8 as intr, ctxt, btime, processes,
     * procs_running and procs_blocked; other indexes are ignored.
     */
    private void update(String line, int pos) {
        // Splitting on runs of whitespace turns "cpu  10 2 30 400 5 0 1" into fields[0] "cpu",
        // fields[1] "10" (user) through fields[7] "1" (softirq). The double space after "cpu" does
        // not yield an empty field.
        Pattern MULTI_SPACE = Pattern.compile("\\s+");
        String[] fields;
        switch (pos) {
            case 0:
                if (line.startsWith("cpu")) {
                    // line starts with cpu, read jiffies
                    fields = MULTI_SPACE.split(line);

                    // jiffies are:
                    // - normal processes executing in user mode
                    // - niced processes executing in user mode
                    // - processes executing in kernel mode
                    // - twiddling thumbs
                    user = readLong(fields[1]);
                    nice = readLong(fields[2]);
                    sys = readLong(fields[3]);
                    idle = readLong(fields[4]);
                    iowait = readLong(fields[5]);
                    irq = readLong(fields[6]);
                    softirq = readLong(fields[7]);
                }
                break;
            case 3:
                if (line.startsWith("intr")) {
                    fields = MULTI_SPACE.split(line);

                    // Only the first number after "intr", the total interrupt count, is kept.
                    interrupts = readLong(fields[1]);
                }
                break;
            case 4:
                if (line.startsWith("ctxt")) {
                    fields = MULTI_SPACE.split(line);

                    contextSwitch = readLong(fields[1]);
                }
                break;
            case 5:
                if (line.startsWith("btime")) {
                    fields = MULTI_SPACE.split(line);

                    // Boot time is parsed as a long.
                    bootTime = readLong(fields[1]);
                }
                break;
            case 6:
                if (line.startsWith("processes")) {
                    fields = MULTI_SPACE.split(line);

                    processes = readInt(fields[1]);
                }
                break;
            case 7:
                if (line.startsWith("procs_running")) {
                    fields = MULTI_SPACE.split(line);

                    running = readInt(fields[1]);
                }
                break;
            case 8:
                if (line.startsWith("procs_blocked")) {
                    fields = MULTI_SPACE.split(line);

                    blocked = readInt(fields[1]);
                    Log.d("INT", "" + blocked);
                }
                break;
        }
    }

    /**
     * Returns 0 when the text is not a number, or when a counter grows past the int range, since
     * Integer.parseInt rejects such values; the error is only printed.
     */
    private int readInt(String text) {
        int val = 0;
        try {
            val = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Works like readInt but for long values, returning 0 on bad input.
     */
    private long readLong(String text) {
        long val = 0;
        try {
            val = Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return val;
    }

}
