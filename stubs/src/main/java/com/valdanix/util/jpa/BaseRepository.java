/*
 * Stand-in for the maker's shared library, which is not published: only the members this project
 * calls, written from its callers.
 */
package com.valdanix.util.jpa;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BaseRepository<T, ID> extends JpaRepository<T, ID> {

    /**
     * The entity with this id, or null.
     */
    default T findOne(ID id) {
        return findById(id).orElse(null);
    }
}
