/*
 * Converts between a dense volume array segment and a sparse map that holds only the points where
 * the value changes, with one map for earphone and one for loudspeaker output.
 */
package com.lorlator.mobile.audio;

import com.lorlator.mobile.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 持久化存储各种模式下的音量信息
 *
 */
public class LorlaTorDataVolInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private transient boolean debug = false;

	public HashMap<Integer, Integer> earphoneMap = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> loudspeakerMap = new HashMap<Integer, Integer>();
	
	/**
	 * 将要持久化存储的 HashMap 读入 ratioArray 的 [index, index + size) 区间，
	 * 值为 -1 的位置用其后最近的有效值填充
	 */
	public final void load(HashMap<Integer, Integer> map, int[] ratioArray, int index, int size) {
		if (debug) {
			Logger.i("yy-audio" ,"--load---");
		}
		for (Map.Entry<Integer, Integer> item : map.entrySet()) {
			// Keys are offsets inside the segment, so they must lie in [0, size); slots that are
			// not set are expected to hold -1.
			ratioArray[item.getKey() + index] = item.getValue().intValue();
			if (debug) {
				Logger.i("yy-audio" ,"key="+item.getKey()+",value="+item.getValue());
			}
		}
		// Backward fill example: index 0, size 4 and map {1:30, 3:50} on an all -1 array give [30,
		// 30, 50, 50].
		int lastin = -1;
		for (int i = index + size - 1; i >= index; i--) {
			if (ratioArray[i] != -1) {
				lastin = ratioArray[i];
			} else {
				if (lastin != -1) ratioArray[i] = lastin;
			}
		}
		if (debug) {
			for (int i = index; i < index + size; i++) {
				Logger.i("yy-audio" ,"i="+i+",ratio="+ratioArray[i]);
			}
		}
	}

	/**
	 * 将 ratioArray 里的数据整合，存入 HashMap
	 */
	public final void save(HashMap<Integer, Integer> map, int []ratioArray, int index, int size) {
		int lastVal;
		int tmpInt;
		int tmpIdx;
		lastVal = -1;
		// Scanning from the end, any slot that is -1 or not below the last kept value is
		// overwritten with that value. The segment thus becomes non-decreasing and only strict
		// drops are stored: [40, 20, 60] becomes [20, 20, 60] with map {2:60, 1:20}.
		for (int i = index + size - 1; i >= index; i--) {
			// Trailing -1 slots are skipped until the first set value; the map is not cleared, so
			// older keys not rewritten here remain.
			if (lastVal == -1) {
				if (ratioArray[i] != -1) {
					lastVal = ratioArray[i];
					tmpIdx = i;
					tmpInt = ratioArray[i];
					map.put(tmpIdx - index, tmpInt);
				}
			} else {
				if ((ratioArray[i] == -1) || (ratioArray[i] >= lastVal)) {
					tmpIdx = i;
					ratioArray[tmpIdx] = lastVal;
				} else {
					lastVal = ratioArray[i];
					tmpIdx = i;
					tmpInt = ratioArray[i];
					map.put(tmpIdx - index, tmpInt);
				}
			}
		}
		if (debug) {
			Logger.i("yy-audio" ,"--save---");
			for (int i = index; i < index + size; i++) {
				Logger.i("yy-audio" ,"i="+i+",ratio="+ratioArray[i]);
			}
			for (Map.Entry<Integer, Integer> item : map.entrySet()) {
				Logger.i("yy-audio" ,"key="+item.getKey()+",value="+item.getValue());
			}
		}
	}
}
