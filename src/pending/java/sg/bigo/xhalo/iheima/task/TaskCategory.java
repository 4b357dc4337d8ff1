/*
 * Defines one group of tasks under a string key, where the key also selects the description text.
 * Tasks are read by position, and sortTasks reorders them by a rule the implementation chooses.
 */
package sg.bigo.xhalo.iheima.task;

import android.content.Context;

import java.util.List;

import sg.bigo.talriria.iheima.fgservice.task.FgTask;

public interface TaskCategory {

	/**
	 * 获取分类的KEY，分类的文字描述则由分类的关键字获取而得到
	 */
	public String getKey();

	/**
	 * 获取分类的文字描述
	 */
	public String getDescription(Context context);

	/**
	 * 当前分类的任务数
	 */
	public int size();

	/**
	 * 获取当前分类下的指定位置的任务
	 */
	public FgTask getTask(int position);

	/**
	 * 添加一个任务项、这个方法将任务添加到当前分类下的任务集合中
	 */
	public void addTask(FgTask task);

	/**
	 * 从分类中移除指定任务
	 */
	public boolean removeTask(FgTask task);

	/**
	 * 将一组任务项加入当前分类
	 */
	public void addTasks(List<FgTask> tasks);

	/**
	 * 各某种策略来对当前分类下面的任务进行排列
	 */
	public void sortTasks();
}
