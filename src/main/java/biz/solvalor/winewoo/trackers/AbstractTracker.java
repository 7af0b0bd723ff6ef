/*
 * Base type joining KBTracker with TrackerProtocol, which APMTracker extends to be both.
 */
package biz.solvalor.winewoo.trackers;

import biz.solvalor.kbproviders.tracking.KBTracker;

import org.androidannotations.annotations.EBean;

@EBean
public abstract class AbstractTracker extends KBTracker implements TrackerProtocol {
}
