package app.task

/** Marks the process's task set-up; the process start installs one on the flags. */
class TaskListener
