// Stand-in for com.sabres.DeleteCallback of the Sabres ORM: answer of SabresObject.deleteAllInBackground.
package com.sabres;

public interface DeleteCallback {
    void done(SabresException e);
}
