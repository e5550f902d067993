// Stand-in for com.sabres.FindCallback of the Sabres ORM: answer of SabresQuery.findInBackground.
package com.sabres;

import java.util.List;

public interface FindCallback<T extends SabresObject> {
    void done(List<T> objects, SabresException e);
}
