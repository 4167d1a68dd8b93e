CREATE TABLE IF NOT EXISTS msg_sms (
    id          BIGINT       NOT NULL PRIMARY KEY,
    relation_id BIGINT       NULL,
    receive_no  VARCHAR(32)  NULL,
    platform    VARCHAR(32)  NULL,
    req_ip      VARCHAR(64)  NULL,
    content     VARCHAR(1024) NULL,
    status      INT          NULL COMMENT '0 pending, 1 success, 2 fail, 3 wait send',
    request_dto TEXT         NULL,
    result      TEXT         NULL,
    send_time   DATETIME     NULL,
    create_time DATETIME     NULL
) DEFAULT CHARSET = utf8mb4;
