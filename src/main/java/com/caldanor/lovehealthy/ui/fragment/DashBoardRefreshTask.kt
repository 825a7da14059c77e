/*
 * Restarts FragmentDashBoard loading at page 0 with the refreshing flag set, both before loadData
 * runs.
 */
package com.caldanor.lovehealthy.ui.fragment

internal class DashBoardRefreshTask(val board: FragmentDashBoard) : Runnable {
    override fun run() {
        board.page = 0
        board.refreshing = true
        board.loadData()
    }
}
