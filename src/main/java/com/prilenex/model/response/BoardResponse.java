package com.prilenex.model.response;

/**
 * Row type of the unused seat lists that HomeFragment and PhysicianFragment keep.
 */
public class BoardResponse {
}
