/*
 * Turns the server's task response into Task objects. It reads the "taskinfo" array, stores Gson
 * copies of the whole response and of that array in MyApplication, then rebuilds the caller's list
 * in place. A task with a missing or malformed field is logged and skipped, and the rest still
 * parse. The method returns true whenever the array was read, even if it was empty. It returns
 * false for a null response or one without taskinfo, and then leaves the list untouched.
 */
package com.cf.xinmanhua.task;

import com.google.gson.JsonParser;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskParser {

	/**
	 * isCache and cacheName take effect only inside the loop, once for each task that parses.
	 */
	public static boolean parseTasks(ArrayList<Task> tasks, JSONObject response, boolean isCache, String cacheName) {
		
		JSONArray datas = null;
		if (null != response) {
			try {
				datas = response.getJSONArray("taskinfo");
				
				// These run only after getJSONArray succeeds, so a response without taskinfo
				// leaves the earlier Gson copies in MyApplication.
				MyApplication.taskResponseJson = (new JsonParser()).parse(response.toString()).getAsJsonObject();
				MyApplication.taskInfoJson = (new JsonParser()).parse(datas.toString()).getAsJsonArray();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		
		if (null != datas) {
			// The list is cleared only once the array exists, so an unusable response keeps the
			// earlier tasks in the list.
			tasks.clear();
			for (int i = 0; i < datas.length(); i++) {
				// 单个任务解析失败时跳过，继续解析其余任务
				try {
					JSONObject task = (JSONObject) datas.get(i);
					Task d = new Task();
					d.taskName = task.getString("taskname"); 
					d.taskId = task.getInt("tid");
					d.award =task.getInt("award");
					d.autoDraw = task.getInt("autodraw");
					d.subtaskDraw = task.getInt("subtaskdraw");
					d.description = task.getString("description");
					// Status integers index TaskStatus by ordinal: 0 is Incomplete, 1 TobeAwarded
					// and 2 Complete. A value outside 0 to 2 throws ArrayIndexOutOfBoundsException
					// rather than JSONException.
					d.taskStatus = Task.TaskStatus.values()[task.getInt("tstatus")];
					d.status = Task.TaskStatus.values()[task.getInt("status")];
					d.completeCount = task.getInt("completecount");
					d.leftCount = task.getInt("leftcount");
					
					JSONArray subTasks = task.getJSONArray("subtask");
					// The array is sized from the JSON. A failing subtask throws before tasks.add,
					// so a task with a partly filled subtasks array is never added.
					d.subtasks = new Task.SubTask[subTasks.length()];
					for (int j = 0; j < d.subtasks.length; j++) {
						// SubTask is an inner class, so it must be created through the enclosing
						// Task d.
						Task.SubTask subTask = d.new SubTask(); 
						JSONObject subTaskJSONObject = (JSONObject)subTasks.get(j);
						subTask.subTaskName = subTaskJSONObject.getString("subtaskname");
						subTask.subTaskId = subTaskJSONObject.getInt("subtid");
						subTask.subDescription = subTaskJSONObject.getString("subdiscr");
						// subaction counts from 1: 1 gives Sign, 2 Comment, 3 Share and 4 Modify.
						subTask.action = Task.TaskAction.values()[subTaskJSONObject.getInt("subaction")-1];
						subTask.frequency = subTaskJSONObject.getInt("subfreq");
						
						subTask.subAward = subTaskJSONObject.getInt("subaward");
						subTask.cover = subTaskJSONObject.getString("subcover");
						subTask.subTaskStatus =  Task.TaskStatus.values()[subTaskJSONObject.getInt("subtstatus")];
						subTask.subStatus =  Task.TaskStatus.values()[subTaskJSONObject.getInt("substatus")];
						subTask.subCompleteCount = subTaskJSONObject.getInt("subcompletecount");
						subTask.subLeftCount = subTaskJSONObject.getInt("subleftcount");
						subTask.subTime = subTaskJSONObject.getInt("subtime");
						// isNull is true for a missing key and for an explicit JSON null. In
						// either case the three sign-in fields stay 0, 0 and null. If substarttime
						// is present but subendtime or signrecords is missing, the whole task is
						// skipped.
						if (!subTaskJSONObject.isNull("substarttime")) {
							subTask.startTime = subTaskJSONObject.getInt("substarttime");
							subTask.endTime = subTaskJSONObject.getInt("subendtime");
							subTask.signRecords = subTaskJSONObject.getString("signrecords");
						}
						
						d.subtasks[j] = subTask; 
					}
					tasks.add(d); 
					// This sits in the loop, so with three parsed tasks the same full response is
					// cached three times, and with none it is not cached.
					if (isCache) { 
						ResponseParser.cacheJson(cacheName, response);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// With three entries of which one fails, the list ends with two tasks and the method
			// still returns true.
			return true;
		} 
		
		return false;
		
	}
}
