/*
 * Limits how often each key may pass. It keeps a list of pass times for each key in a static map
 * that every caller shares. isPass is synchronized, so the check and the update happen together,
 * and a rejected call leaves the list unchanged.
 */
package com.zennerix.huola.message.sms.utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * SlideWindow
 */
public final class SlideWindow {
	
	private static Map<String, LinkedList<Long>> timeWindowMap = new HashMap<String, LinkedList<Long>>();
	
	/**
	 * 判断保存的时间序列是否能够通过滑块窗口
	 */
	public static synchronized boolean isPass(String key, Long periodSeconds, Integer limitCount) {
		boolean flag = false;
		
		long currentTimeMillis = System.currentTimeMillis();
		 // 这里要使用线程安全的容器,当然也可以在下面方法上面添加同步锁synchronized
		LinkedList<Long> linkedList = timeWindowMap.get(key);
		// The first call for a key always passes, whatever limitCount is.
		if (null == linkedList) {
			linkedList = new LinkedList<Long>();
			linkedList.addFirst(currentTimeMillis);
			timeWindowMap.put(key, linkedList);
			flag = true;
		} else {
			// 队列的长度还没到限制值,将当前时间放入队列
			if (linkedList.size() < limitCount) {
				linkedList.addLast(currentTimeMillis);
				timeWindowMap.put(key, linkedList);
				flag = true;
			} else {
				// 获取滑块队列的时间队列的第一个,也就是最旧的时间
				Long first = linkedList.getFirst();
				// 如果说最新的时间减去最旧的时间大于给定的秒数,则说明该通过
				if (first + periodSeconds * 1000 < currentTimeMillis) {
					linkedList.add(currentTimeMillis);
					// Drops the oldest time so the list stays at limitCount entries.
					linkedList.remove(first);
					flag = true;
				}
			}
		}
		return flag;
	}
	
	public static void main(String[] args) {
		// 循环请求测试结果
		for (int index = 0; index < 10; index++) {
			boolean pass = SlideWindow.isPass("60", 5L, 2);
			System.out.println(index + " :pass = " + pass);
			try {
				TimeUnit.SECONDS.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 使用私有的构造函数设计为不可实例化的类
	 */
	private SlideWindow() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
