/*
 * Wraps the TaskState enum of seven task states, from UNDO to CANCEL.
 */
package com.jaldato.newcomics.data;

// 通用枚举
public final class TaskStates
{
        public static enum TaskState
        {
                UNDO, WAITTING, RUNNING, PAUSE, FAILED, FINISH, CANCEL;
        }
}
