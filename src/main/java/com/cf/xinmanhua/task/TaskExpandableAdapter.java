/*
 * Feeds an ExpandableListView with task groups and their subtasks. It draws each group row's name,
 * award text and receive button, and each child row's icon, award text and status button. The
 * context, loading dialog, awardDone flag and timeout runnable are static so AwardClickListener
 * and DialogTimeoutRunnable can reach them. Each constructor call overwrites the static context,
 * so the adapter built most recently supplies it. Group and child ids are plain positions, and
 * hasStableIds reports false.
 */
package com.cf.xinmanhua.task;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.task.Task.SubTask;
import com.cf.xinmanhua.task.Task.TaskStatus;

public class TaskExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * May be null, in which case getGroupCount reports zero. Every other lookup indexes this array
     * directly and assumes a valid position.
     */
    private Task[] groups;
    /**
     * Overwritten by each constructor call; AwardClickListener casts it to TaskManagerActivity.
     */
    static Context context;
    static Dialog loadingDialog = null;
    /**
     * AwardClickListener clears this before each request, and DialogTimeoutRunnable cancels the
     * dialog only while it is still false.
     */
    static boolean awardDone;
    /**
     * A single shared instance, so the same runnable object is posted for every award attempt.
     */
    static final Runnable dialogTimeoutTask = new DialogTimeoutRunnable();

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public TaskExpandableAdapter(Context context, Task[] groups) {
        this.groups = groups;
        TaskExpandableAdapter.context = context;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups[groupPosition].subtasks[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The listener is attached only when a row is inflated; recycled rows keep the one set
        // when they were first created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.task_expendlist_child, null);
            convertView.setOnClickListener(new ChildClickListener(this));
        }

        ImageView subTaskIcon = (ImageView) convertView.findViewById(R.id.task_child_icon);
        TextView subTaskName = (TextView) convertView.findViewById(R.id.task_child_name);
        TextView subTaskAward = (TextView) convertView.findViewById(R.id.award_textview);
        ImageButton subTaskStatus = (ImageButton) convertView.findViewById(R.id.complete_btnview);
        SubTask subTask = (SubTask) getChild(groupPosition, childPosition);
        subTaskName.setText(subTask.subTaskName);
        // The icon is chosen by subtask id: ids 2 and 6 use task_registrationtb, 3 and 7
        // task_commenttb, 4 and 8 task_sharetb, and 5 task_changetb. Any other id sets no icon, so
        // a recycled row keeps the icon of the row it last showed.
        if (2 == subTask.subTaskId
                || 6 == subTask.subTaskId) {
            subTaskIcon.setBackgroundResource(R.drawable.task_registrationtb);
        } else {
            if (3 == subTask.subTaskId
                    || 7 == subTask.subTaskId) {
                subTaskIcon.setBackgroundResource(R.drawable.task_commenttb);
            } else {
                if (4 == subTask.subTaskId
                        || 8 == subTask.subTaskId) {
                    subTaskIcon.setBackgroundResource(R.drawable.task_sharetb);
                } else {
                    if (5 == subTask.subTaskId) {
                        subTaskIcon.setBackgroundResource(R.drawable.task_changetb);
                    }
                }
            }
        }

        // Every '$' in the task_award string is replaced with the amount; for example, an award of
        // 10 turns each '$' into '10'. An amount of zero or less leaves the text unchanged, which
        // on a recycled row means the earlier row's text remains.
        if (subTask.subAward > 0) {
            subTaskAward.setText(convertView.getResources()
                    .getString(R.string.task_award).replace("$", subTask.subAward + ""));
        }
        // Incomplete subtasks with id 6, 7 or 8 hide the status button and show the award text.
        // Other Incomplete ids change neither view. Any status other than Incomplete shows the
        // button and hides the award text.
        if (subTask.subStatus == TaskStatus.Incomplete) {
            if (6 == subTask.subTaskId
                    || 7 == subTask.subTaskId
                    || 8 == subTask.subTaskId) {
                subTaskStatus.setVisibility(View.GONE);
                subTaskAward.setVisibility(View.VISIBLE);
            }
        } else {
            subTaskStatus.setVisibility(View.VISIBLE);
            subTaskAward.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups[groupPosition].subtasks.length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // This is the only accessor that tolerates a null groups array.
        return groups != null ? groups.length : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.task_expendlist_group, null);
            convertView.setOnClickListener(new GroupClickListener(this));
        }
        TextView parentText = (TextView) convertView.findViewById(R.id.parent_textview);
        final ImageButton toggleButton = (ImageButton) convertView.findViewById(R.id.task_receive);
        TextView taskAward = (TextView) convertView.findViewById(R.id.task_award);
        ImageView taskAwardGold = (ImageView) convertView.findViewById(R.id.task_award_icon);
        final Task task = (Task) getGroup(groupPosition);
        parentText.setText(task.taskName);
        if (task.award > 0) {
            taskAward.setText(convertView.getResources()
                    .getString(R.string.task_award).replace("$", task.award + ""));
        }
        // If autoDraw is 1, or subtaskDraw is 1, the receive button is hidden. When both are 0,
        // TobeAwarded shows the button, and Incomplete shows the award text and gold icon. Values
        // outside 0 and 1 leave visibility as a recycled row had it.
        if (0 == task.autoDraw) {
            if (0 == task.subtaskDraw) {
                switch (task.status) {
                    case TobeAwarded:
                        toggleButton.setVisibility(View.VISIBLE);
                        // A fresh listener is set on every bind, so a recycled button always
                        // refers to the current group's task.
                        toggleButton.setOnClickListener(new AwardClickListener(
                                this, task, toggleButton));
                        break;
                    case Incomplete:
                        taskAward.setVisibility(View.VISIBLE);
                        taskAwardGold.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
            else if (1 == task.subtaskDraw) {
                toggleButton.setVisibility(View.GONE);
            }
        }
        else if (1 == task.autoDraw) {
            toggleButton.setVisibility(View.GONE);
        }

        return convertView;
    }
}
