/*
 * Stand-in for the ad service's error type (see AdView): the player screens only name it in
 * their failure listener.
 */
package net.daum.adam.publisher.impl;

public class AdError {
}
