/*
 * Plain data holder for one task and its subtasks. TaskParser fills it field by field from server
 * JSON, and every field is public and mutable.
 */
package com.cf.xinmanhua.task;

public class Task {
	
	/**
	 * TaskParser maps the server integers 0, 1 and 2 to these constants by ordinal, so this order
	 * must not change.
	 */
	public enum TaskStatus {
		Incomplete, TobeAwarded, Complete
	}
	
	/**
	 * Server action codes start at 1: TaskParser subtracts one, so code 1 gives Sign and code 4
	 * gives Modify.
	 */
	public enum TaskAction {
		Sign, // 签到
		Comment, // 评论
		Share, // 分享
		Modify // 修改资料
	}
	
	public String taskName; // 任务名称
	public int taskId; // 任务ID
	public TaskStatus taskStatus; // 任务完成状态, 0：未完成，1：完成待领奖，2：完成已领奖
	public int autoDraw; // 任务完成是否自动领奖
	public int subtaskDraw;
	public TaskStatus status; // 当前状态
	public String description;
	public int award;
	public SubTask[] subtasks = null;
	public int completeCount;
	public int leftCount;
	
	/**
	 * An inner, non-static class, so each instance is built from an existing Task, as in d.new
	 * SubTask().
	 */
	public class SubTask {
		public String subTaskName;
		public int subTaskId;
		public String subDescription;
		public String cover;
		public TaskAction action;
		public int frequency;
		public int subAward;
		public TaskStatus subTaskStatus;
		public TaskStatus subStatus;
		public int subCompleteCount;
		public int subLeftCount;
		public int subTime;
		
		// 用于签到显示
		public int startTime;
		/**
		 * These sign-in fields keep 0, 0 and null when the JSON substarttime is null or missing.
		 */
		public int endTime;
		public String signRecords; 
	}
	
}
