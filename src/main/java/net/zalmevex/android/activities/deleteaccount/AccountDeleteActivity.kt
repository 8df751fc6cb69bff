/*
 * Hosts the account-deletion screen by inflating its layout and placing a DeleteAccountFragment in
 * layout_content.
 */
package net.zalmevex.android.activities.deleteaccount

import android.os.Bundle
import app.activities.listeners.BaseActivity
import app.deleteaccount.DeleteAccountFragment
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R

class AccountDeleteActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = FamilonetApplication.fromContext(this).appComponent
        setContentView(R.layout.activity_delete_account)
        // On restore the fragment manager brings back the earlier fragment, so adding one again
        // would stack a second copy.
        if (savedInstanceState != null) return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.layout_content, DeleteAccountFragment())
        transaction.commitAllowingStateLoss()
    }

}
