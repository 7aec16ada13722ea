/*
 * Reads two timetable text files from the app assets, converts each listed departure to minutes
 * since midnight, and logs the whole series as one comma-separated list of differences.
 * onHandleIntent runs fillValues on input1 then input2 into one shared list and rebases the first
 * input2 entry on the total returned for input1.
 */
package com.lannedor.transport.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GenerateTimesService extends IntentService {

    public GenerateTimesService() {
        super("name");
    }

    private byte[] getByteStream(final String route) throws Exception {
        InputStream is = null;
        byte[] buf = null;
        try {
            is = getApplicationContext().getAssets().open(route + ".txt");
            int size = is.available();
            buf = new byte[size];
            is.read(buf);
        } catch (IOException e) {
            throw e;
        } finally {
            is.close();
        }
        return buf;
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        try {
            List<Integer> values = new ArrayList<>();
            // fillValues returns the sum of the values it added, which for deltas from a first
            // absolute time equals the last time read, e.g. 06:05 and 06:25 give 365 + 20 = 385.
            int cnt1 = fillValues(values, "input1");
            int oldSize = values.size();
            fillValues(values, "input2");
            if(oldSize < values.size()){
                // input2 restarts with an absolute time, so subtracting cnt1 makes it a difference
                // from input1's last time, e.g. 05:30 (330) minus 23:50 (1430) gives -1100.
                values.set(oldSize, values.get(oldSize)-cnt1);
            }
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<values.size(); i++){
                if(i >0){
                    sb.append(",");
                }
                sb.append(values.get(i));
            }
            Timber.d("@@"+sb);
        } catch (Exception e) {
            Timber.e(e, "Error generating times");
        }

    }

    private int fillValues(List<Integer> values, String route) throws Exception {
        String[] lines = new String(getByteStream(route)).split("\n");
        int count = 0;
        int previous = 0;
        try {
            for (String time : lines) {
                if(TextUtils.isEmpty(time) || time.startsWith("-") || time.equals("\n")){
                    continue;
                }
                int hours = Integer.parseInt(time.substring(0, 2).trim());
                // minutes after the last tab are packed as consecutive two-digit values
                String minutesPart = time.substring(time.lastIndexOf("\t"), time.length()).trim();
                for (int start = 0; start + 2 <= minutesPart.length(); start += 2) {
                    int actual = hours*60 + Integer.parseInt(minutesPart.substring(start, start + 2));
                    // previous is local to each call, so each file starts absolute; a time of
                    // 00:00 leaves previous at 0, making the next value absolute too.
                    int value = previous == 0? actual : actual - previous;
                    values.add(value);
                    count = count + value;
                    previous = actual;
                }
            }
        }catch(Exception e){
            Timber.e(e, "Error generating times");
        }
        return count;
    }
}
