package com.quarazo.api.beans.scheduler;

/**
 * The options of a scheduled job. Each job type carries its own subclass (metadata ELN options,
 * instance data replication options).
 */
public class JobOptions {
}
