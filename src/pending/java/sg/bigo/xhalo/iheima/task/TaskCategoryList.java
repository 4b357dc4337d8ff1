/*
 * Defines an ordered collection of task categories, addressable both by position and by key. It
 * also offers queries across all categories, such as containsTask and countTasks, and getTask
 * combines a category key with a position inside that category.
 */
package sg.bigo.xhalo.iheima.task;

import java.util.List;

import sg.bigo.talriria.iheima.fgservice.task.FgTask;

public interface TaskCategoryList {

	/**
	 * 获取分类的总数
	 */
	public int getCategoryCount();

	/**
	 * 获取指定位置的分类KEY
	 */
	public String getCategoryKeyAt(int position);

	/**
	 * 获取一个指定位置的任务分类
	 */
	public TaskCategory getCategoryAt(int position);

	/**
	 * 通过KEY获取指定的分类
	 */
	public TaskCategory getCategory(String key);

	/**
	 * 获取所有分类的KEY集合
	 */
	public List<String> getCategoryKeys();

	/**
	 * 添加一个分类
	 */
	public void addCategory(TaskCategory category);

	/**
	 * 加载完成
	 */
	public void finishLoading();

	/**
	 * 查询是否包含指定KEY的分类
	 */
	public boolean hasCategory(String key);

	/**
	 * 查询分类中是否存在指定的任务
	 */
	public boolean containsTask(FgTask task);

	/**
	 * 统计所有分类中的任务总数
	 */
	public int countTasks();

	/**
	 * 获取指定分类所在位置
	 */
	public int indexOfCategory(String key);

	/**
	 * 根据分类的KEY移除这个分类
	 */
	public void removeCategory(String key);

	/**
	 * 根据分类的KEY和位置，获取一个任务
	 */
	public FgTask getTask(String key, int position);

}
