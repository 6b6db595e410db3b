/*
 * A message with no fields of its own, so it carries only what the base class writes or reads.
 */
package com.yy.pushsvc.protocol;

import com.yy.pushsvc.Marshallable;

public class EmptyMessage extends Marshallable {
}
