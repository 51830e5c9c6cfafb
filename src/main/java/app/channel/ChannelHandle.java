/*
 * Joins the job contract and the send operations into one type for channel-backed jobs.
 */
package app.channel;

import job.Job;

public interface ChannelHandle extends Job, SendOps {
}
