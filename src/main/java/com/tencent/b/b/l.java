/*
 * Reads neighboring cells from the owner's b and replaces the owner's g under the lock on i, then
 * calls the owner's accessor with false.
 */
package com.tencent.b.b;

import android.telephony.NeighboringCellInfo;

import java.util.List;

// Refreshes the owner's list of neighboring cells on a background thread.
final class l extends Thread
{
  private m a;

  l(m owner)
  {
    this.a = owner;
  }

  @Override
  public final void run()
  {
    if (this.a.b != null)
    {
      List<NeighboringCellInfo> neighboringCellInfo = this.a.b.getNeighboringCellInfo();
      synchronized (this.a.i)
      {
        // A null result keeps the previous list, and the final call runs either way.
        if (neighboringCellInfo != null)
        {
          this.a.g.clear();
          this.a.g.addAll(neighboringCellInfo);
        }
      }
    }
    m.access$8700(this.a, false);
  }
}
